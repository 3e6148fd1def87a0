/*
 * Shows a photo beside one of ten female hairstyle images and lets the user swap the style,
 * replace the photo, and share a snapshot of the screen. onCreate sets the first style from the
 * stored "lucky" value and the first photo from stored data. The add-image dialog calls a
 * permission helper, which opens the camera or the gallery picker. Their results reach
 * onActivityResult, which starts a crop that writes IMAGE.jpg at the external storage root and
 * then shows that file. The "permission" int in sp1 links onRequestPermissionsResult, which writes
 * it, to the permission dialogs, which read it.
 */
package brinoria.agecalculator;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

public class Hair_female_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * imgm1 to imgm10 are the tappable thumbnails, hairphoto shows the user's photo, and
     * hairfemale shows the chosen style as its background rather than its image.
     */
    ImageView imgm1, imgm2, imgm3, imgm4, imgm5, imgm6, imgm7, imgm8, imgm9, imgm10, hairphoto, hairfemale;
    /**
     * Created anew on each add-image press; the crop result branches of onActivityResult dismiss
     * it, so it is expected to be set by then.
     */
    Dialog d2;
    /**
     * Set by camera() to the file the camera writes, then read by performCrop as the crop input.
     */
    private Uri picUri;
    /**
     * Holds "lucky", "hair" and "img_str1" for this screen.
     */
    SharedPreference sp = new SharedPreference();
    String fi;
    File fil;
    /**
     * The request codes 1, 2, 3, 5 and 8 must stay distinct, since onActivityResult tells the
     * camera, picker and crop results apart only by these values.
     */
    static final int CAMERA_CAPTURE = 5;
    private static int REQUEST_CROP_ICON = 2;
    private static int RESULT_LOAD_IMG = 1;
    RelativeLayout hairfemale_lay,mainlay;
    final int PIC_CROP = 3;
    final int PICK_IMAGE_REQUEST = 8;
    /**
     * img_str becomes the IMAGE.jpg path once a crop starts; fname is the file name share()
     * writes.
     */
    String img_str="",fname="";
    String layout_bg;
    Button addimg;
    /**
     * Holds the theme strings "thbg1" and "ap_themes" and the "permission" state read by the three
     * permission dialogs.
     */
    SharedPreference1 sp1 = new SharedPreference1();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());

        setContentView(R.layout.activity_hair_female_);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mainlay=(RelativeLayout)findViewById(R.id.mainlay);
        hairfemale_lay = (RelativeLayout) findViewById(R.id.hairfemale_lay);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow reports android.R.id.home, which onOptionsItemSelected turns into finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        addimg = (Button) findViewById(R.id.addimg);

            actionBar.setTitle("Crazy Calculator");

        imgm1 = (ImageView) findViewById(R.id.imgm1);
        imgm2 = (ImageView) findViewById(R.id.imgm2);
        imgm3 = (ImageView) findViewById(R.id.imgm3);
        imgm4 = (ImageView) findViewById(R.id.imgm4);
        imgm5 = (ImageView) findViewById(R.id.imgm5);
        imgm6 = (ImageView) findViewById(R.id.imgm6);
        imgm7 = (ImageView) findViewById(R.id.imgm7);
        imgm8 = (ImageView) findViewById(R.id.imgm8);
        imgm9 = (ImageView) findViewById(R.id.imgm9);
        imgm10 = (ImageView) findViewById(R.id.imgm10);

        imgm1.setOnClickListener(this);
        imgm2.setOnClickListener(this);
        imgm3.setOnClickListener(this);
        imgm4.setOnClickListener(this);
        imgm5.setOnClickListener(this);
        imgm6.setOnClickListener(this);
        imgm7.setOnClickListener(this);
        imgm8.setOnClickListener(this);
        imgm9.setOnClickListener(this);
        imgm10.setOnClickListener(this);

        // The thumbnails get the same ten drawables that onClick puts on hairfemale, so thumbnail
        // n always picks style n.
        imgm1.setImageResource(R.drawable.whair_img1);
        imgm2.setImageResource(R.drawable.whair_img2);
        imgm3.setImageResource(R.drawable.whair_img3);
        imgm4.setImageResource(R.drawable.whair_img4);
        imgm5.setImageResource(R.drawable.whair_img5);
        imgm6.setImageResource(R.drawable.whair_img6);
        imgm7.setImageResource(R.drawable.whair_img7);
        imgm8.setImageResource(R.drawable.whair_img8);
        imgm9.setImageResource(R.drawable.whair_img9);
        imgm10.setImageResource(R.drawable.whair_img10);
        hairfemale = (ImageView) findViewById(R.id.hair_female);
        hairphoto = (ImageView) findViewById(R.id.photo3);
        hairfemale.setOnTouchListener(new MultiTouchListener());
        hairphoto.setOnTouchListener(new MultiTouchListener());
        // Bundle.getString gives null when the key is missing; either way img_str is replaced by
        // the IMAGE.jpg path as soon as a crop starts.
        Bundle extras=getIntent().getExtras();
        if (extras!=null){
            img_str=extras.getString("img_str");
        }
        // Read once here and used only by the style choice at the end of onCreate.
        final int lucky = sp.getInt(this, "lucky");
        // Each press builds a fresh pick-photo dialog and stores it in d2, replacing any earlier
        // one.
        addimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d2 = new Dialog(Hair_female_Activity.this, R.style.Theme_AppCompat_Dialog_Alert);
                d2.setContentView(R.layout.pick_photo);
                ImageButton camera = (ImageButton) d2.findViewById(R.id.camera);
                ImageButton gallery = (ImageButton) d2.findViewById(R.id.gallery);

                d2.show();
                camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cameraPermissionFun();
                    }
                });
                gallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GalleryPermissionFun();
                    }
                });


            }
        });

        // When "hair" is 2, "img_str1" holds either the path of a photo cropped on a hairstyle
        // screen, which ends in ".jpg", or a Base64 image, which never holds a dot; a stored
        // string of two characters or fewer shows the placeholder instead. Otherwise the shared
        // MainFragment.mybmp is shown, or the placeholder when it is null.
        if (sp.getInt(getApplicationContext(), "hair") == 2) {
            if (sp.getString(this, "img_str1").endsWith(".jpg")) {
                hairphoto.setImageBitmap(BitmapFactory.decodeFile(sp.getString(this, "img_str1")));
            } else if (sp.getString(this, "img_str1").length() > 2) {
                byte[] decodedString1 = Base64.decode(sp.getString(this, "img_str1"), 0);
                Bitmap decodedBitmap1 = BitmapFactory
                        .decodeByteArray(decodedString1, 0, decodedString1.length);
                hairphoto.setImageBitmap(decodedBitmap1);
            } else {
                hairphoto.setImageResource(R.drawable.photo_icon);
            }
        } else {
            if (MainFragment.mybmp == null) {
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.photo_icon);
                hairphoto.setImageBitmap(bmp);
            } else {
                hairphoto.setImageBitmap(MainFragment.mybmp);
            }
        }


        // An empty "thbg1" falls back to "#cceb9d". Any stored value must be a colour string
        // Color.parseColor accepts, or it throws.
        if (sp1.getString(this, "thbg1").equals("")) {
            layout_bg = "#cceb9d";
        } else {
            layout_bg = sp1.getString(this, "thbg1");
        }
        hairfemale_lay.setBackgroundColor(Color.parseColor(layout_bg));
        // The action bar is recoloured only when no "ap_themes" value is stored.
        if (sp1.getString(this, "ap_themes").equals(""))
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme8)));

        // Values 0 to 27 map three to a style: for example 0, 1 and 27 give style 1, and 12 gives
        // style 4. Both 18 and negative values match no branch, so hairfemale keeps the background
        // from the layout. Values above 27 give style 10.
        if (lucky <= 27) {
            if (lucky == 0 || lucky == 1 || lucky == 27) {
                hairfemale.setBackgroundResource(R.drawable.whair_img1);
            }
            if (lucky == 2 || lucky == 26 || lucky == 10) {
                hairfemale.setBackgroundResource(R.drawable.whair_img2);
            }
            if (lucky == 3 || lucky == 25 || lucky == 11) {
                hairfemale.setBackgroundResource(R.drawable.whair_img3);
            }
            if (lucky == 4 || lucky == 24 || lucky == 12) {
                hairfemale.setBackgroundResource(R.drawable.whair_img4);
            }
            if (lucky == 5 || lucky == 23 || lucky == 13) {
                hairfemale.setBackgroundResource(R.drawable.whair_img5);
            }
            if (lucky == 6 || lucky == 22 || lucky == 14) {
                hairfemale.setBackgroundResource(R.drawable.whair_img6);
            }
            if (lucky == 7 || lucky == 21 || lucky == 15) {
                hairfemale.setBackgroundResource(R.drawable.whair_img7);
            }
            if (lucky == 8 || lucky == 20 || lucky == 16) {
                hairfemale.setBackgroundResource(R.drawable.whair_img8);
            }
            if (lucky == 9 || lucky == 19 || lucky == 17) {
                hairfemale.setBackgroundResource(R.drawable.whair_img9);
            }
        } else {
            hairfemale.setBackgroundResource(R.drawable.whair_img10);
        }
    }

    @Override
    public void onClick(View v) {
        // Every thumbnail sets its matching style; any other view id falls to default and changes
        // nothing.
        int id = v.getId();

        switch (id) {
            case R.id.imgm1:
                hairfemale.setBackgroundResource(R.drawable.whair_img1);
                break;
            case R.id.imgm2:
                hairfemale.setBackgroundResource(R.drawable.whair_img2);
                break;
            case R.id.imgm3:
                hairfemale.setBackgroundResource(R.drawable.whair_img3);
                break;
            case R.id.imgm4:
                hairfemale.setBackgroundResource(R.drawable.whair_img4);
                break;
            case R.id.imgm5:
                hairfemale.setBackgroundResource(R.drawable.whair_img5);
                break;
            case R.id.imgm6:
                hairfemale.setBackgroundResource(R.drawable.whair_img6);
                break;
            case R.id.imgm7:
                hairfemale.setBackgroundResource(R.drawable.whair_img7);
                break;
            case R.id.imgm8:
                hairfemale.setBackgroundResource(R.drawable.whair_img8);
                break;
            case R.id.imgm9:
                hairfemale.setBackgroundResource(R.drawable.whair_img9);
                break;
            case R.id.imgm10:
                hairfemale.setBackgroundResource(R.drawable.whair_img10);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu holds the share item that onOptionsItemSelected routes to
        // GalleryPermissionFun1.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, unknown ones included, so the event is always marked as
        // handled here.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.share:
                GalleryPermissionFun1();
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Gallery result (code 1): the picked URI is sent to the crop action, which writes
            // IMAGE.jpg at the storage root and reports back with code 2.
            if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK
                    && null != data) {
                File sdCard = Environment.getExternalStorageDirectory();
                fil = new File(sdCard.getAbsolutePath() + "/AppFiles/Age/image.jpg");
                fi = fil.getPath();
                fil.mkdir();
                Uri selectedImage = data.getData();
                Intent cropIntent = new Intent("com.android.camera.action.CROP");
                cropIntent.setDataAndType(selectedImage, "image/*");
                cropIntent.putExtra("scale", true);
                cropIntent.putExtra("circleCrop", new String(""));
                // With return-data false, the code 2 branch reads the crop from the IMAGE.jpg file
                // given as EXTRA_OUTPUT, not from the returned intent.
                cropIntent.putExtra("return-data", false);
                File photo = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/IMAGE.jpg");
                img_str=Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/IMAGE.jpg";
                cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
                startActivityForResult(cropIntent, REQUEST_CROP_ICON);
                // Stored as soon as the crop starts, so "img_str1" names IMAGE.jpg even if the
                // crop is cancelled. The ".jpg" ending is what onCreate's hair == 2 branch checks.
                sp.putString(Hair_female_Activity.this, "img_str1", img_str);
            } else if (requestCode == REQUEST_CROP_ICON && resultCode == RESULT_OK && null != data) {
                Bitmap mybmp = BitmapFactory.decodeFile(Environment
                        .getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg");
                hairphoto.setImageBitmap(mybmp);
                sp.putString(Hair_female_Activity.this, "img_str1", img_str);
                d2.dismiss();


            } else if (resultCode == RESULT_OK) {
                if (requestCode == CAMERA_CAPTURE) {
                    //carry out the crop operation on the captured image
                    performCrop();
                    // picUri was set in camera() before capture, which is why it is non-null on
                    // this path.
                    Log.d("picUri", picUri.toString());
                } else if (requestCode == PICK_IMAGE_REQUEST) {
                    //get the Uri for the picked image
                    picUri = data.getData();
                    Log.d("uriGallery", picUri.toString());

                    //carry out the crop operation
                    performCrop();
                } else if (requestCode == PIC_CROP) {


                    Bitmap mybitmap = BitmapFactory.decodeFile(Environment
                            .getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg");
                    hairphoto.setImageBitmap(mybitmap);
                    // Same as the code 2 branch; both crop routes end with the same file, key and
                    // dialog dismissal.
                    sp.putString(Hair_female_Activity.this, "img_str1", img_str);
                    d2.dismiss();
                }
            } else {


                // Reached for any non-OK result, for example when the user backs out of the
                // camera, picker or crop.
                Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG)
                        .show();
            }
        } catch (Exception e) {
            // Any exception in the steps above becomes one generic toast, and the screen stays
            // open.
            Toast.makeText(this, "Something went wrong",
                    Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Crops the image at picUri to a square 420 by 420 output in IMAGE.jpg, with the result coming
     * back as PIC_CROP (3).
     */
    private void performCrop() {

        try {
            //call the standard crop action intent (the user device may not support it)
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            //indicate image type and Uri
            cropIntent.setDataAndType(picUri, "image/*");
            //set crop properties
            cropIntent.putExtra("crop", "true");

            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);

            //indicate output X and Y
            cropIntent.putExtra("outputX", 420);
            cropIntent.putExtra("outputY", 420);

            File photo = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/IMAGE.jpg");
            img_str=Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/IMAGE.jpg";
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
            //start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, PIC_CROP);
            // As in the gallery branch, the path is stored before the crop finishes.
            sp.putString(Hair_female_Activity.this, "img_str1", img_str);
        }
        //respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            //display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }



    /**
     * From API 23 the camera path needs a runtime grant of both CAMERA and WRITE_EXTERNAL_STORAGE,
     * since the capture writes to external storage. Older versions grant at install, so camera()
     * runs directly.
     */
    public void cameraPermissionFun() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                camera();
            }
            else {
                final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);

                dialog.setContentView(R.layout.permission_dialog_layout);
                TextView permission_ok = (TextView) dialog.findViewById(R.id.permission_ok);
                TextView txt = (TextView) dialog.findViewById(R.id.txt);
// A stored 2 means an earlier denial came back with no rationale for either permission, so the
// text and button send the user to the app's settings page instead of asking again.
if(sp1.getInt(getApplicationContext(),"permission")==2){
    txt.setText("To access Camera/Gallery, Please enable the following permissions in App settings");
}else{                txt.setText("To access Camera/Gallery, Please grant the following permissions");
}
                permission_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (sp1.getInt(getApplicationContext(), "permission") == 2) {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            dialog.dismiss();

                        } else {
                            // Code 153 asks for CAMERA then WRITE_EXTERNAL_STORAGE;
                            // onRequestPermissionsResult reads grantResults[0] and [1] in that
                            // order. A grant does not start the camera; the next press passes the
                            // check above.
                            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 153);
                            dialog.dismiss();
                        }


                    }
                });
                dialog.show();



}
        } else
        {   camera();
        }
    }

    /**
     * The gallery only needs WRITE_EXTERNAL_STORAGE, so the grant check tests just that
     * permission.
     */
    public void GalleryPermissionFun() {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                gallery();
            }
            else {
                final Dialog d3 = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);

                d3.setContentView(R.layout.permission_dialog_layout);
                TextView txt = (TextView) d3.findViewById(R.id.txt);
                if(sp1.getInt(getApplicationContext(),"permission")==2){
                    txt.setText("To access Camera/Gallery, Please enable the following permissions in App settings");
                }else{                txt.setText("To access Camera/Gallery, Please grant the following permissions");
                }
                    TextView permission_ok = (TextView) d3.findViewById(R.id.permission_ok);
                permission_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        if (sp1 .getInt(getApplicationContext(),"permission")==2){
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            d3.dismiss();
                        }
                        else {
                            // Asks for both permissions under 153 so the result goes through the
                            // same two-entry handling as the camera path.
                            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 153);

                            d3.dismiss();
                        }




                    }
                });
                d3.show();


            }
        } else
        {  gallery();
        }
    }

    /**
     * Only code 153 is handled, so the single-permission 154 request from the share path leaves
     * "permission" unchanged. An array with fewer than two results also changes nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case 153:

                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    // 1 marks both granted; the dialogs only test for 2, so 1 and 0 both lead to a
                    // fresh request.
                    sp1.putInt(getApplicationContext(),"permission",1);

                } else if (grantResults.length > 1 && (grantResults[0] == PackageManager.PERMISSION_DENIED || grantResults[1] == PackageManager.PERMISSION_DENIED)) {
                    // Example: the user denies camera and ticks "don't ask again" but storage can
                    // still be asked for. Then showRationale is false and showRationale1 is true,
                    // the first test fails, the order check passes, and 0 is stored, so the next
                    // dialog asks again.
                    boolean showRationale = false;
                    boolean showRationale1 = false;
                    showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                    showRationale1 = shouldShowRequestPermissionRationale(permissions[1]);
                    if (!showRationale && !showRationale1) {
                        // With no rationale for either permission, a later requestPermissions call
                        // shows no prompt, so the dialogs switch to the settings route.
                        sp1.putInt(getApplicationContext(),"permission",2);

                    } else if (Manifest.permission.CAMERA.equals(permissions[0]) && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[1])) {
                        sp1.putInt(getApplicationContext(),"permission",0);
                    }

                }
                break;


        }}


    /**
     * Writes the capture to picture.jpg at the storage root and keeps that URI in picUri, so
     * performCrop can crop it after the CAMERA_CAPTURE (5) result.
     */
    public void camera() {
        try {
            //use standard intent to capture an image
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //we will handle the returned data in onActivityResult
            String orignal_image_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/picture.jpg";
            picUri = Uri.fromFile(new File(orignal_image_path));
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            startActivityForResult(captureIntent, CAMERA_CAPTURE);

        } catch (ActivityNotFoundException anfe) {

            // Shown when no activity handles ACTION_IMAGE_CAPTURE.
            String errorMessage = "Whoops - your device doesn't support capturing images!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Opens the picker on external images; its result arrives as RESULT_LOAD_IMG (1) and is
     * cropped in onActivityResult.
     */
    public void gallery() {
        Intent i = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RESULT_LOAD_IMG);
    }


    /**
     * Same grant flow as the gallery helper, but for sharing. It requests only
     * WRITE_EXTERNAL_STORAGE under code 154, and share() runs only on a later press once the check
     * passes.
     */
    public void GalleryPermissionFun1() {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                share();
            }
            else {
                final Dialog d3 = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);

                d3.setContentView(R.layout.permission_dialog_layout);
                TextView txt = (TextView) d3.findViewById(R.id.txt);
                if(sp1.getInt(getApplicationContext(),"permission")==2){
                    // The 2 check here uses the same stored state, which only code 153 results
                    // set.
                    txt.setText("To share the Content/Images,Please grant the following permission in Settings");
                }else{                txt.setText("To share the Content/Images,Please grant the following permission");
                }
                TextView permission_ok = (TextView) d3.findViewById(R.id.permission_ok);
                permission_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        if (sp1 .getInt(getApplicationContext(),"permission")==2){
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            d3.dismiss();
                        }
                        else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 154);

                            d3.dismiss();
                        }




                    }
                });
                d3.show();


            }
        } else
        {   share();
        }
    }

    /**
     * Captures mainlay's drawing cache, so the snapshot covers everything in that layout as
     * currently shown, including the photo and the style in their current places.
     */
    public void share() {
        mainlay.setDrawingCacheEnabled(true);
        mainlay.buildDrawingCache();
        int height=mainlay.getHeight();
        int width=mainlay.getWidth();

        // Scaling to the view's own width and height gives a separate bitmap of the same size as
        // the cache.
        Bitmap bitmap1 = Bitmap.createScaledBitmap(mainlay.getDrawingCache(), width, height, false);
        String str = Environment.getExternalStorageDirectory().toString();
        // Every share writes the same folder and file name, Image-1.jpg, and an existing copy is
        // deleted first, so only the latest snapshot remains.
        File file = new File(str + "/NAgeCalculator/" + "share_image_hair_female");


        file.mkdirs();

        fname = "Image-1.jpg";

        file = new File(file, fname);
        if (file.exists())
            file.delete();

        // try-with-resources closes the stream again after the explicit close, which has no
        // further effect.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {

            // JPEG at quality 90. If writing fails the error is printed and shown, and no share
            // sheet opens.
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
            // The share sheet opens only if the file is present after writing.
            if (file.exists()) {

                Uri photoURI = Uri.fromFile(file);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");

                shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                // A fixed promotional text is sent along with the image.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Install this free Age calculator app which includes Anniversary calculator,Age Difference findings between people,Flames Calculator and an amazing crazy calculator.\n\nClick the below link to download this app:\n\nhttps://link.example/age-app");
                // The chooser lets the user pick the target app each time, even if a default is
                // set.
                startActivity(Intent.createChooser(shareIntent, "Share Card Using"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }


    }

}
