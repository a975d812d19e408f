/*
 * Builds a screen with two entry points: tapping the background image opens LockMainActivity2, and
 * the gallery button opens Custom_Final_Activity. Both launches use FLAG_ACTIVITY_CLEAR_TOP, so an
 * existing instance of the target is brought forward and the activities above it are closed.
 */
package epic.photo.applock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import epic.photo.applock.ui.activity.LockMainActivity2;

public class MyphotoFragment extends Fragment
{
	View btn_gallery;
	ImageView grid_background;
	Context mContext;
	SharedPreferences mSharedpreference;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
	
		 View rootView = inflater.inflate(R.layout.myphoto_activity, container, false);
		 // getActivity is only non-null while the fragment is attached, which holds during
		 // onCreateView.
		 mContext=getActivity();
		 mSharedpreference= PreferenceManager.getDefaultSharedPreferences(mContext);
		 
		 btn_gallery=rootView.findViewById(R.id.btn_gallery);
		 grid_background=(ImageView)rootView.findViewById(R.id.grid_background);
		 // Shows the bitmap held in CommanUtil.bitDone; if it is null the ImageView shows no
		 // image.
		 grid_background.setImageBitmap(CommanUtil.bitDone);
		 
		 grid_background.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),LockMainActivity2.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		 
		 btn_gallery.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(),Custom_Final_Activity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
		 
		
	
		 return rootView;
		 
	}
	
	
	
}
