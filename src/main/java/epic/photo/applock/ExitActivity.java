/*
 * Shows an exit confirmation screen that also lists promoted apps in a four-column grid. On
 * creation it may load a native ad, then wires the Yes/No buttons and either shows the
 * promoted-app list already held by TapToStart_Activity.AdData or fetches it from the ad service
 * on a background task before showing it. Tapping a grid item asks for confirmation, posts a click
 * count in the background and opens the app's store page. Yes broadcasts "ACTION_CLOSE" and
 * finishes, No only finishes, and the back key is ignored, so one of the two buttons must be
 * pressed.
 */
package epic.photo.applock;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener
{

    /**
     * The base URL comes from the "adservice.url" system property when set, otherwise from the
     * default; each request appends its endpoint file name to it, so the value must end with a
     * slash.
     */
    public static final String HOST_URL = System.getProperty("adservice.url", "http://adservice.example/ad_service/");
    Button btnYes, btnNo;
    LinearLayout lin_see_all;
    TextView txt_privacy;
    /**
     * Replaced by the list from getArrAdDataExit in initViews and showAd; getAdDataExit appends
     * parsed entries to it and stores it back, and the adapter and the click handler index this
     * same list.
     */
    ArrayList<TapToStart_Activity.AdData> arrAdData = new  ArrayList<TapToStart_Activity.AdData>();
    /**
     * Holds the last "success" value parsed from the ad service; only a value of 1 makes
     * getAdDataExit read the "data" array.
     */
    int success = 0;
    private Context mContext;
    ListView listView;
    RecyclerView ad_recycle_view;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adview_layout_exit);
        mContext=this;

        toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The native ad view is only asked to load when Epic_const.isActive_adMob is set;
        // otherwise it stays empty.
        if(Epic_const.isActive_adMob)
        {
            final NativeExpressAdView mAdView=(NativeExpressAdView) findViewById(R.id.adView1);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_DEVICE_ID").build();
            mAdView.loadAd(adRequest);
        }
        // Runs after setContentView because initViews looks up views that only exist once the
        // layout is inflated.
        initViews();
    }

    private void initViews() {

        txt_privacy = (TextView) findViewById(R.id.txt_privacy);
        // Html.fromHtml turns the anchor into linked text for display only; taps are handled by
        // the listener below, which opens Privacy_Policy_activity inside the app instead.
        Spanned Text = Html.fromHtml("<a href='http://privacy.example/'>Privacy Policy</a>");
        txt_privacy.setText(Text);
        txt_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, Privacy_Policy_activity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        btnYes = (Button) findViewById(R.id.btnyes);
        btnNo = (Button) findViewById(R.id.btnno);
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);

        // A non-empty list means the exit ads were already fetched in this process, so they are
        // shown without a new network request.
        arrAdData = TapToStart_Activity.AdData.getArrAdDataExit();

        if (arrAdData.size() > 0){
            showAd();
        }
        else{
            // The request runs in doInBackground because Android rejects network calls on the main
            // thread; onPostExecute then calls showAd back on the UI thread.
            new AdDataExitFetch().execute();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnyes:
                // Other components that listen for the "ACTION_CLOSE" action receive this
                // broadcast; the activity then finishes itself in either case.
                Intent myIntent = new Intent("ACTION_CLOSE");
                sendBroadcast(myIntent);
                finish();
                break;
            case R.id.btnno:
                finish();
                break;

        }
    }


    /**
     * Not calling super means the back key does nothing here.
     */
    @Override
    public void onBackPressed() {
        // Back is disabled; the user has to pick yes or no
    }

    private void callWhenAdNotVisible() {

    }

    /**
     * Re-reads the stored list so that, after a fetch, it sees the entries getAdDataExit saved; if
     * the fetch failed or returned nothing, the list is empty and no grid is added.
     */
    private void showAd() {
        arrAdData = TapToStart_Activity.AdData.getArrAdDataExit();
        boolean isAdVisible = arrAdData.size() > 0;

        if (isAdVisible) {
            RelativeLayout adView = (RelativeLayout) findViewById(R.id.adView);
            // Inflated with no parent, so the item view gets its layout parameters from the
            // RelativeLayout when addView attaches it.
            View view = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.adview_listitem_exit, null);
            adView.addView(view);
            ad_recycle_view = (RecyclerView) view.findViewById(R.id.ad_recycle_view);
            ad_recycle_view.setHasFixedSize(true);
            // A frozen RecyclerView ignores scroll requests and layout updates, so the grid stays
            // fixed.
            ad_recycle_view.setLayoutFrozen(true);
            // Four columns filled row by row: six ads, for example, give one full row of four and
            // a second row of two.
            GridLayoutManager llm = new GridLayoutManager(this,4);
            llm.setOrientation(GridLayoutManager.VERTICAL);
            ad_recycle_view.setLayoutManager(llm);
            AdViewAdapter adViewAdapter = new AdViewAdapter(mContext, arrAdData);
            ad_recycle_view.setAdapter(adViewAdapter);
            ItemClickSupport.addTo(ad_recycle_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // The position indexes arrAdData, the same list the adapter binds, so the
                    // dialog shows the name and package of the tapped tile.
                    gotoAppStore(arrAdData.get(position).getApp_name(), arrAdData.get(position).getPackage_name());

                }
            });

        } else {
            callWhenAdNotVisible();
        }
    }

    /**
     * Fetches the exit ad list off the main thread and then shows it; it takes no parameters and
     * returns no result, since the data travels through the shared list.
     */
    private class AdDataExitFetch extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            getAdDataExit();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            showAd();

        }
    }

    /**
     * Sends the click count for one package; the package name is passed as the first execute
     * argument.
     */
    private class UpdateCounter extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(String... clickedpackagename) {
            updateCounter(clickedpackagename[0]);
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Posts the form fields frompackagename (this app), clickedpackagename and adtype "2"; the
     * response is only logged and network errors are dropped, so a failed count never reaches the
     * user. It blocks on the network, so it must run off the main thread.
     */
    private void updateCounter(String clickedpackagename) {
        String adurl = HOST_URL + "updatecount.php";

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(adurl);
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("frompackagename",
                    mContext.getPackageName()));
            nameValuePairs.add(new BasicNameValuePair("clickedpackagename",
                    clickedpackagename));
            nameValuePairs.add(new BasicNameValuePair("adtype", "2"));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            String result = EntityUtils.toString(response.getEntity());
            Log.i("Response : ", "" + result);

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }


    }

    /**
     * Opens a dialog that cannot be dismissed by tapping outside; Yes dismisses it, starts the
     * click counter and then opens the store page, No only dismisses it.
     */
    private void gotoAppStore(String appname, final String packagename) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                mContext);

        // set title
        alertDialogBuilder.setTitle(appname);

        // set dialog message
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder
                .setMessage("Are you sure you want to open " + appname + " in Play Store?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // count the click, then open the app's store page
                        dialog.dismiss();
                        // The count is sent before the store is opened and regardless of whether
                        // the launch below succeeds.
                        new UpdateCounter().execute(packagename);

                        try {
                            mContext.startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="
                                            + packagename)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            // A market: link throws ActivityNotFoundException when no app handles
                            // that scheme, so the web store page is opened instead.
                            mContext.startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + packagename)));
                        }

                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.dismiss();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

    /**
     * Posts this app's package name and expects JSON with an integer "success" and, when it is 1,
     * a "data" array of objects with app_name, app_desc, package_name and app_icon. A missing key
     * throws JSONException, which ends parsing; entries added before the error stay in the list.
     */
    private void getAdDataExit() {
        String adurl = HOST_URL + "getadexit.php";
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(adurl);
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

            nameValuePairs.add(new BasicNameValuePair("packagename",
                    mContext.getPackageName()));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            String result = EntityUtils.toString(response.getEntity());
            Log.i("Response : ", "" + result);

            final JSONObject jsonObject = new JSONObject(result);
            // getInt throws JSONException when "success" is missing, so such a response adds
            // nothing.
            success = jsonObject.getInt("success");

            if (success == 1) {
                final JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    final JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    final String app_name = jsonObject2.getString("app_name");
                    final String app_desc = jsonObject2.getString("app_desc");
                    final String package_name = jsonObject2
                            .getString("package_name");
                    final String app_icon = jsonObject2.getString("app_icon");
                    TapToStart_Activity.AdData adData = new TapToStart_Activity.AdData();
                    adData.setApp_name(app_name);
                    adData.setApp_desc(app_desc);
                    adData.setPackage_name(package_name);
                    adData.setApp_icon(app_icon);

                    // Each entry is appended and the list stored back right away, so a later parse
                    // error keeps the entries read so far.
                    arrAdData.add(adData);
                    TapToStart_Activity.AdData.setArrAdDataExit(arrAdData);
                }

            }

        } catch (ClientProtocolException e) {
        } catch (IOException | JSONException e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to mark the selection as consumed; unknown items go to
        // the superclass.
        switch (item.getItemId()) {
            case R.id.rate_us:
                // Rating and sharing first check connectivity and show a toast when offline; the
                // rating link opens the web store page for this app's own package.
                if (isOnline()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    // FLAG_ACTIVITY_NEW_TASK lets the store or browser open in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.share_app:
                if (isOnline()) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String ShareBody = "Hi! I'm using a great Applock photo & video hide application. Check it out:";
                    // The package name is appended directly after the sentence, with no separator
                    // added.
                    ShareBody+=mContext.getPackageName();
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, ShareBody);
                    sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(sharingIntent, "Share with Friends"));
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.contact:
                Intent i = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to email apps; if none can handle it,
                // the exception is caught and nothing happens.
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@studio.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, "");
                i.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }
                return true;
            case R.id.Privacy_Policy:
                Intent intent = new Intent(this, Privacy_Policy_activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns false when there is no active network, since getActiveNetworkInfo then returns null,
     * and true while the network is connected or still connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Binds each AdData entry to a grid tile; it keeps the list it is given rather than a copy, so
     * it shows whatever that list holds.
     */
    public class AdViewAdapter extends RecyclerView.Adapter<AdViewHolderView>{

        Context context;
        ArrayList<TapToStart_Activity.AdData> data = new ArrayList<>();
        int layoutResourceId;

        public AdViewAdapter(Context context, ArrayList<TapToStart_Activity.AdData> data) {
            this.data = data;
            this.context = context;
        }

        /**
         * With this constructor the data stays an empty list, so the adapter reports zero items.
         */
        public AdViewAdapter() {
            super();
        }

        @Override
        public AdViewHolderView onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflating with the parent but attachToRoot false applies the parent's layout
            // parameters while leaving attachment to the RecyclerView.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_exit_listitem, parent, false);
            AdViewHolderView viewHolder = new AdViewHolderView(v);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(AdViewHolderView holder, int position) {

            final TapToStart_Activity.AdData adData = data.get(position);

            // Picasso loads the icon URL asynchronously into the tile's image view, using the
            // activity context.
            Picasso.with(mContext).load(adData.getApp_icon()).into(holder.appicon);
            holder.appname.setText(adData.getApp_name());
            // setTextSize with a float uses scaled pixels, so 12 follows the user's font-size
            // setting.
            holder.appname.setTextSize(12);

        }
        @Override
        public int getItemCount() {
            return data.size();
        }


    }
    static class RecordHolder {
        TextView appName;
        ImageView appIcon;
        TextView appDescription;
    }



}
