/*
 * Shows two names and a percentage handed over in the launching intent's extras, counts the
 * percentage up on screen with a spin on each step, and shows up to two photos stored as Base64
 * strings. The share menu item goes through GalleryPermissionFun, which on API 23 and above needs
 * the external storage write permission before share() runs. The outcome of a permission request
 * is saved under "permission" in sp1 as 1, 0 or 2, and the dialog reads it back on the next
 * attempt to choose between asking again and opening the app's settings. share() draws
 * love_share_lay into a JPEG on external storage and passes that file to a share chooser.
 */
package brinoria.agecalculator;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

public class Love extends AppCompatActivity {
    TextView love_result;
    /**
     * Advanced by the worker thread in love_counter from 0 up to lovepercentage.
     */
    int lcounter = 0;
    /**
     * Target of the count, parsed from the "loveres" extra; stays 0 when there are no extras, so
     * no count runs.
     */
    int lovepercentage;
    Animation rotating;
    Typeface heartScript,loveFont;
    ImageView photo1, photo2;
    Bitmap bmp;
    String photo2Str;
    /**
     * The layout that share() draws into the shared image.
     */
    RelativeLayout love_share_lay;
    /**
     * sp supplies the photo strings under "img_str" and "img_str1"; sp1 stores the permission
     * outcome under "permission".
     */
    SharedPreference sp = new SharedPreference();
    SharedPreference1 sp1 = new SharedPreference1();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.love_calculator);

        getSupportActionBar().setTitle("Love Calculator");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);

        heartScript = Typeface.createFromAsset(getAssets(), "FancyHeartScript.ttf");
        loveFont = Typeface.createFromAsset(getAssets(), "love.TTF");

        love_result = (TextView) findViewById(R.id.love_percentage);
        TextView pairName1=(TextView)findViewById(R.id.pair_name1);
        TextView pairName2=(TextView)findViewById(R.id.pair_name2);
        love_share_lay = (RelativeLayout) findViewById(R.id.love_share_lay);
        photo1 = (ImageView) findViewById(R.id.photo1);
        photo2 = (ImageView) findViewById(R.id.photo2);


        // Two full turns (720 degrees) about the view's horizontal centre and top edge, lasting
        // 1000 ms; the same object is restarted on every count step.
        rotating = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0);
        rotating.setDuration(1000);

        pairName1.setTypeface(loveFont);
        pairName2.setTypeface(loveFont);
        love_result.setTypeface(heartScript);

        // For image Heart
        if (sp.getString(Love.this, "img_str").length() > 2) {
            // A stored string longer than 2 characters is decoded as Base64 image bytes; anything
            // shorter falls to the placeholder branch.
            byte[] decodedString = Base64.decode(sp.getString(Love.this, "img_str"), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            photo1.setImageBitmap(decodedByte);

        } else {
            Bitmap imagebt = BitmapFactory.decodeResource(getResources(), R.drawable.photo_icon);
            photo1.setImageBitmap(imagebt);
            // INVISIBLE keeps the photo's space in the layout while hiding the placeholder icon.
            photo1.setVisibility(View.INVISIBLE);
        }

        // For image Heart
        if (sp.getString(Love.this, "img_str1").length() > 2) {
            photo2Str = sp.getString(Love.this, "img_str1");
            // Decoded the same way as the first photo, from the "img_str1" string.
            byte[] decodedString = Base64.decode(sp.getString(Love.this, "img_str1"), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            photo2.setImageBitmap(decodedByte);

        } else {
            Bitmap imagebt = BitmapFactory.decodeResource(getResources(), R.drawable.photo_icon);
            photo2.setImageBitmap(imagebt);
            photo2.setVisibility(View.INVISIBLE);
        }

        //Getting names from the launching activity
        Bundle bundle= getIntent().getExtras();
        // Without extras the names keep their layout text and the count never starts.
        if(bundle!=null){
        pairName1.setText(bundle.getString("lovename1"));
        pairName2.setText(bundle.getString("lovename2"));
        // "loveres" must hold a decimal integer; a missing or non-numeric value makes parseInt
        // throw NumberFormatException here.
        lovepercentage=Integer.parseInt(bundle.getString("loveres"));
            love_counter();
        }

    }//onCreate ends here...
    /**
     * Runs on a new thread so the 50 ms sleeps do not block the UI thread; a value of 75 gives 75
     * steps, about 3.75 s, ending with "75" shown.
     */
    public void love_counter() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (lcounter < lovepercentage) {

                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The step's value is taken here, as the posted update runs after lcounter moves on.
                    final int shown = lcounter + 1;
                    // Views may only be changed on the UI thread, so each step's text and spin are
                    // posted to love_result.
                    love_result.post(new Runnable() {

                        @Override
                        public void run() {
                            // For shown 42 the text reads "42", two tabs, then "%".
                            love_result.setText( (shown) +"\t\t%");
                            love_result.startAnimation(rotating);

                        }
                    });
                    // Advanced only after the post, so the loop stops once lovepercentage steps
                    // have been posted.
                    lcounter += 1;
                }
            }
        }).start();
    }


    //Toolbar Icon
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ones with no case here.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
            case R.id.share:
                GalleryPermissionFun();
                break;

        }
        return true;
    }

    /**
     * On API 23 and above the share runs at once if write access is already held; otherwise a
     * dialog explains the need, and sharing waits for a later tap of the share item.
     */
    public void GalleryPermissionFun() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission( android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                Dialog dialog1;


                dialog1 = new Dialog(Love.this,android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth );


                dialog1.setContentView(R.layout.permission_dialog_layout);

                TextView txt=(TextView)dialog1.findViewById(R.id.txt);
                // A stored 2 means the user chose not to be asked again, so the text points to
                // Settings instead.
                if(sp1.getInt(getApplicationContext(), "permission")
                        == 2){
                    txt.setText("To share the Content/Images,Please grant the following permission in Settings");
                }
                else{
                    txt.setText("To share the Content/Images,Please grant the following permission");
                }

                TextView ok=(TextView)dialog1.findViewById(R.id.permission_ok);

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Checked again at click time, since the dialog's branch decides whether a
                        // system request can still be shown.
                        if(sp1.getInt(getApplicationContext(), "permission")
                                == 2){
                            // Opens this app's details page in system settings, the only place the
                            // permission can be granted after "never ask again".
                            Intent intent = new Intent();
                            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction( Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            dialog1.dismiss();
                        }
                        else {
                            // Request code 154 is the one onRequestPermissionsResult matches.
                            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 154);

                            dialog1.dismiss();
                        }

                    }
                });

                dialog1.show();


            } else {
                share();
            }
        } else {
            //as permissions were granted while installing the app, we do not need run time permissions
            share();
        }
    }

    /**
     * Only records the outcome for code 154; an empty grantResults, as when the request is
     * cancelled, leaves the stored value as it was.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        switch (requestCode) {
            case 154: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    sp1.putInt(getApplicationContext(),"permission", 1); // 1 for Granted
                } else if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_DENIED){
                    // After a denial, a false rationale answer means the system will not show the
                    // request again, which is stored as 2.
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        sp1.putInt(getApplicationContext(),"permission", 2); //if checked Never Ask Again
                    } else if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                        sp1.putInt(getApplicationContext(),"permission", 0); // 0 for  Denied
                    }
                }

                break;
            }
        }
    }
    /**
     * Draws the layout from its drawing cache, writes it as a JPEG at one fixed path, and hands
     * that file to a share chooser together with promotional text.
     */
    public void share() {


        love_share_lay.setDrawingCacheEnabled(true);
        love_share_lay.buildDrawingCache();
        int height = love_share_lay.getHeight();
        int width = love_share_lay.getWidth();

        // Scaling to the view's own width and height gives a copy of the cached bitmap at the same
        // size.
        Bitmap bitmap = Bitmap.createScaledBitmap(love_share_lay.getDrawingCache(), width, height, false);
        String store = Environment.getExternalStorageDirectory().toString();



        // Fixed folder under the external storage root; mkdirs does nothing when it already
        // exists.
        File imagePath = new File(store + "/NAgeCalculator/share_image_age");
        imagePath.mkdirs();
        File newFile;
        newFile = new File(imagePath, "age_calculator" + ".jpg");
        // Each share replaces the previous image at the same name.
        if (newFile.exists())
            newFile.delete();
        try {
            FileOutputStream stream = new FileOutputStream(newFile);
            // JPEG at quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.flush();
            stream.close();
            // The chooser is offered only if the file is present after writing.
            if (newFile.exists()) {


                Uri path = Uri.fromFile(newFile);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_STREAM, path);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Install this free Age calculator app which includes Anniversary calculator," +
                        "Age Difference findings between people,Flames Calculator and an amazing crazy calculator." +
                        "\n\nClick the below link to download this app:\n\nhttps://goo.gl/B2BZOl");
                startActivity(Intent.createChooser(sendIntent, "Share Card Using"));


            }
        } catch (Exception e) {
            // Any failure while writing or launching is only printed, and no chooser appears.
            e.printStackTrace();
        }
    }
}
