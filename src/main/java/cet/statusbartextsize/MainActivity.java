/*
 * Lets the user type a status bar clock text size and saves it, together with the color chosen on
 * the settings screen, into the "sbts" preference file that the hook in Xclass reads from inside
 * SystemUI. The color is kept in the default preferences and is copied into "sbts" on create and
 * before every save. Each button saves first and then starts StartUp, which runs a root shell
 * command off the UI thread: a full reboot, or a SystemUI service start, so the hook applies the
 * new values. The menu opens the settings screen or a support page.
 */
package cet.statusbartextsize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import eu.chainfire.libsuperuser.Shell;

import java.util.List;

public class MainActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Copies the color chosen on the settings screen into "sbts"; both buttons copy it again.
        copyColor();

        final EditText textSize = findViewById(R.id.editText);
        Button apply = findViewById(R.id.button);
        TextView restartUI = findViewById(R.id.textView2);

        // Prefills the field with the last stored size, or an empty string on first run.
        textSize.setText(getValue());

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = textSize.getText().toString();
                // Only this button refuses an empty size; the restart button below stores whatever
                // is typed, and Xclass treats an empty size as "leave the size unchanged".
                if(text == null || text.isEmpty()){
                    Toast.makeText(getApplicationContext(), "You need to specify a value", Toast.LENGTH_LONG).show();
                }
                else {
                    copyColor();
                    // commit() writes synchronously, so the file is already on disk before the
                    // reboot command runs.
                    store(text);
                    new StartUp().setContext(view.getContext()).execute("reboot");
                }
            }
        });

        restartUI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyColor();
                store(textSize.getText().toString());
                // "sysui" makes StartUp start SystemUIService through the activity manager, which
                // is cheaper than a reboot.
                new StartUp().setContext(view.getContext()).execute("sysui");
                Toast.makeText(getApplicationContext(), "The changes might take a moment to reflect", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reads the same "text_size" key that store() writes, defaulting to "" so setText never gets
     * null.
     */
    String getValue(){
        SharedPreferences pref = getSharedPreferences("sbts", Context.MODE_WORLD_READABLE);
        String tmp = pref.getString("text_size", "");
        if(tmp.isEmpty() && tmp == null){
            tmp = "";
        }
        return tmp;
    }

    private void copyColor(){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        // Null means the settings screen never saved a color, and any color already in "sbts" is
        // kept.
        String color = pref.getString("color", null);
        if(color != null){
            storeColor(color);
        }
    }

    private void store(String text_size){
        // The file is opened world-readable, and the hook reads this file and key by package and
        // file name from the SystemUI process, so both names must stay in step with Xclass.
        SharedPreferences pref = getSharedPreferences("sbts", Context.MODE_WORLD_READABLE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("text_size",text_size);
        editor.commit();
        Log.d("MainActivity", "stored text_size: " + text_size);
    }

    private void storeColor(String color){
        SharedPreferences pref = getSharedPreferences("sbts", Context.MODE_WORLD_READABLE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("color",color);
        editor.commit();
        Log.d("MainActivity", "stored color: " + color);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.settings:
                Intent intent = new Intent(this, prefs.class);
                startActivity(intent);
                break;

            case R.id.support:
                Intent supportIntent = new Intent();
                // An explicit component that may not be installed; isCallable checks it before
                // starting, otherwise the browser intent below is used.
                supportIntent.setClassName("com.modify", "com.modify.GoogleplusCommunity");
                if(isCallable(this, supportIntent)){
                    startActivity(supportIntent);
                    Toast.makeText(getApplicationContext(), "Opening in Status Bar [Text]", Toast.LENGTH_LONG).show();
                }
                else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://community.example/statusbartextsize"));
                    startActivity(browserIntent);
                    Toast.makeText(getApplicationContext(), "Opening in browser", Toast.LENGTH_LONG).show();
                }
                break;

            default:
                return super.onOptionsItemSelected(item);

        }
        // Handled items return true so the event goes no further; others fall to the default case.
        return true;
    }

    /**
     * True when at least one activity matches the intent with MATCH_DEFAULT_ONLY; startActivity on
     * an intent with no match would throw.
     */
    public static boolean isCallable(Activity activity, Intent intent) {
        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * args[0] picks the command: "reboot" or "sysui"; any other key runs nothing but still checks
     * for root.
     */
    private class StartUp extends AsyncTask<String, Void, Void>{

        private Context context = null;
        /**
         * Set on the background thread and read in onPostExecute after doInBackground returns.
         */
        boolean suAvailable = false;

        public StartUp setContext(Context context){
            this.context = context;
            return this;
        }

        @Override
        protected Void doInBackground(String... args) {
            // Checking for root runs a shell, so it is done here rather than on the UI thread.
            suAvailable = Shell.SU.available();
            if(suAvailable) {
                switch (args[0]) {
                    case "reboot":
                        Shell.SU.run("reboot");
                        break;
                    case "sysui":
                        Shell.SU.run("am startservice -n com.android.systemui/.SystemUIService");
                        break;
                    default:
                        break;
                }
            }
            return null;
        }

        // Toasts must be shown on the UI thread
        @Override
        protected void onPostExecute(Void result) {
            if(!suAvailable)
                Toast.makeText(getApplicationContext(), "Phone not Rooted", Toast.LENGTH_SHORT).show();
        }
    }
}
