/*
 * Builds a hairstyle try-on screen: a hairstyle overlay (hairmale) and a user photo (hairphoto)
 * sit in one layout, and tapping one of ten thumbnails swaps the overlay's background drawable.
 * Both views get touch handling from MultiTouchListener. A new photo comes from the camera or the
 * gallery, each passing through a system crop activity that writes IMAGE.jpg at the external
 * storage root, whose path is then saved under "img_str1". Control runs from addimg to dialog d2,
 * then a permission check, camera() or gallery(), and onActivityResult, which may start a crop and
 * finally shows the file and dismisses d2. Permission outcomes are kept in sp1 under "permission"
 * so the next dialog either asks again or sends the user to app settings; the share menu item
 * saves mainlay as a JPEG and offers it through a chooser.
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
import android.provider.Settings;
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

/**
 * The activity itself is the click listener for the ten thumbnails, so onClick dispatches on the
 * clicked view's id.
 */
public class Hair_Male_Activity extends AppCompatActivity implements View.OnClickListener{
    /**
     * hairmale shows the chosen hairstyle as its background, imgm1 to imgm10 are the thumbnails,
     * and hairphoto shows the user's photo.
     */
    ImageView hairmale,imgm1,imgm2,imgm3,imgm4,imgm5,imgm6,imgm7,imgm8,imgm9,imgm10,hairphoto;
    /**
     * sp holds the "hair", "img_str1" and "lucky" keys read and written here, while sp1 holds the
     * theme colours and the "permission" state.
     */
    SharedPreference sp = new SharedPreference();
    int img = R.drawable.white_border1;
    /**
     * Path of the latest crop output; it is copied into "img_str1" so the photo can be reloaded by
     * the branch in onCreate that checks for ".jpg".
     */
    String img_str="";
    Button share;
    /**
     * Source image for performCrop: set to the picture.jpg file by camera(), or to the returned
     * URI for a PICK_IMAGE_REQUEST result.
     */
    private Uri picUri;
    File fil;
    String fi;

    /**
     * Request codes for onActivityResult; each must stay distinct because that method tells the
     * flows apart only by this value.
     */
    final int PIC_CROP = 3;
    private static int RESULT_LOAD_IMG = 1;
    private static int REQUEST_CROP_ICON = 2;
    static final int CAMERA_CAPTURE = 5;
    /**
     * Photo source dialog, created anew on each addimg tap and dismissed by onActivityResult once
     * a cropped image is shown.
     */
    Dialog d2;
    final int PICK_IMAGE_REQUEST = 8;
    RelativeLayout hairmale_lay;
    String layout_bg;
    Button addimg;
    String fname = "" ;
    RelativeLayout mainlay;
    SharedPreference1 sp1 =new SharedPreference1();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.detectAll().penaltyLog().build());
        setContentView(R.layout.activity_hair__male_);
        // Runs after setContentView, so the already inflated layout is drawn without the status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().setTitle("Crazy Calculator");
        // The up arrow is shown, and its android.R.id.home click is handled in
        // onOptionsItemSelected by finishing the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        hairmale_lay = (RelativeLayout) findViewById(R.id.hairmale_mainlay);

        addimg = findViewById(R.id.addimg);

        imgm1 = findViewById(R.id.imgm1);
        imgm2 = findViewById(R.id.imgm2);
        imgm3 = findViewById(R.id.imgm3);
        imgm4 = findViewById(R.id.imgm4);
        imgm5 = findViewById(R.id.imgm5);
        imgm6 = findViewById(R.id.imgm6);
        imgm7 = findViewById(R.id.imgm7);
        imgm8 = findViewById(R.id.imgm8);
        imgm9 = findViewById(R.id.imgm9);
        imgm10 = findViewById(R.id.imgm10);
        // Each thumbnail shows the same drawable that its case in onClick puts on the overlay, so
        // what the user taps is what appears.
        imgm1.setImageResource(R.drawable.hairimg);
        imgm2.setImageResource(R.drawable.hair_img2);
        imgm3.setImageResource(R.drawable.hair_img3);
        imgm4.setImageResource(R.drawable.hair_img4);
        imgm5.setImageResource(R.drawable.hair_img5);
        imgm6.setImageResource(R.drawable.hair_img6_);
        imgm7.setImageResource(R.drawable.hair_img7);
        imgm8.setImageResource(R.drawable.hair_img8);
        imgm9.setImageResource(R.drawable.hair_img9_);
        imgm10.setImageResource(R.drawable.hair_img10);

        mainlay = (RelativeLayout) findViewById(R.id.mainlay);
        hairmale=findViewById(R.id.hair_male);
        hairphoto = findViewById(R.id.photo3);
        // Each view gets its own listener instance, so touch state is not shared between the
        // overlay and the photo.
        hairmale.setOnTouchListener(new MultiTouchListener());

        hairphoto.setOnTouchListener(new MultiTouchListener());
       // When "hair" is 2, img_str1 holds either the path of a photo cropped on a hairstyle
       // screen, which ends in ".jpg", or a Base64 image, which never holds a dot. Any stored
       // string of two characters or fewer counts as absent and shows the placeholder icon.
       if(sp.getInt(getApplicationContext(), "hair")==2){
           if (sp.getString(Hair_Male_Activity.this,"img_str1").endsWith(".jpg")) {
               hairphoto.setImageBitmap(BitmapFactory.decodeFile(sp.getString(Hair_Male_Activity.this,"img_str1")));
           }
           else if (sp.getString(Hair_Male_Activity.this,"img_str1").length()>2) {

               byte[] decodedString = Base64.decode(sp.getString(Hair_Male_Activity.this, "img_str1"), Base64.DEFAULT);
               Bitmap bMap = BitmapFactory.decodeByteArray(decodedString, 0,decodedString.length);
               hairphoto.setImageBitmap(bMap);
           }
           else {
              hairphoto.setImageResource(R.drawable.photo_icon);
           }

       }
       else{
           // MainFragment.mybmp is a static bitmap shared across screens; when no other screen has
           // set it, the placeholder icon is decoded and shown instead.
           if(MainFragment.mybmp==null){
               Bitmap bMap = BitmapFactory.decodeResource(getResources(), R.drawable.photo_icon);
               hairphoto.setImageBitmap(bMap);
           }
           else{
               hairphoto.setImageBitmap(MainFragment.mybmp);
           }

       }

        // Read here but applied only at the end of onCreate, after the listeners and theme are set
        // up.
        int lucky = sp.getInt(Hair_Male_Activity.this,"lucky");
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
        // An empty "thbg1" falls back to a fixed colour; any stored value must be a colour string
        // that Color.parseColor accepts, or it throws IllegalArgumentException and onCreate fails.
        if (sp1.getString(Hair_Male_Activity.this, "thbg1").equals("") ) {
            layout_bg = "#cceb9d";
        } else {
            layout_bg = sp1.getString(Hair_Male_Activity.this, "thbg1");
        }
        hairmale_lay.setBackgroundColor(Color.parseColor(layout_bg));
        // An empty "ap_themes" and "#2f4e00" both give theme8; any value not listed leaves the
        // action bar's default background.
        if(sp1.getString(Hair_Male_Activity.this,"ap_themes").equals("")){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                    getResources().getColor(R.color.theme8)));
        }
        else if(sp1.getString(Hair_Male_Activity.this,"ap_themes").equals("#553500")){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                    getResources().getColor(R.color.theme10)));
        }
        else if(sp1.getString(Hair_Male_Activity.this,"ap_themes").equals("#421e46")){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                    getResources().getColor(R.color.theme9)));
        }
        else if(sp1.getString(Hair_Male_Activity.this,"ap_themes").equals("#2f4e00")){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                    getResources().getColor(R.color.theme8)));
        }
        else if(sp1.getString(Hair_Male_Activity.this,"ap_themes").equals("#6d000a")){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                    getResources().getColor(R.color.theme7)));
        }
        else if(sp1.getString(Hair_Male_Activity.this,"ap_themes").equals("#3f142c")){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                    getResources().getColor(R.color.theme6)));
        }
       addimg.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // The dialog is stored in the field d2, not a local, because onActivityResult must
               // dismiss it after the camera or gallery round trip.
               d2 = new Dialog(Hair_Male_Activity.this,R.style.Theme_AppCompat_Dialog_Alert);
               d2.setContentView(R.layout.pick_photo);
               ImageButton camera = (ImageButton) d2.findViewById(R.id.camera);
               ImageButton gallery = (ImageButton) d2.findViewById(R.id.gallery);
               d2.show();
               camera.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       // Only runs the permission check; the camera opens at once only if the
                       // permissions are already granted.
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

        // Preselect a hairstyle from the stored lucky number
        if(lucky<=27){
            // Each drawable is tied to three lucky values, for example 6, 22 and 14 all give
            // hair_img6_; a value of 0 or below passes this test but matches none of the checks,
            // so the overlay keeps its layout background, while anything above 27 gets hair_img10.
            if(lucky==18 || lucky==1 || lucky==27){
                hairmale.setBackgroundResource(R.drawable.hairimg);
            }
            if(lucky==2 || lucky==26 || lucky==10){
                hairmale.setBackgroundResource(R.drawable.hair_img2);
            }
            if(lucky==3 || lucky==25 || lucky==11){
                hairmale.setBackgroundResource(R.drawable.hair_img3);
            }
            if(lucky==4 || lucky==24 || lucky==12){
                hairmale.setBackgroundResource(R.drawable.hair_img4);
            }
            if(lucky==5 || lucky==23 || lucky==13){
                hairmale.setBackgroundResource(R.drawable.hair_img5);
            }
            if(lucky==6 || lucky==22 || lucky==14){
                hairmale.setBackgroundResource(R.drawable.hair_img6_);
            }
            if(lucky==7 || lucky==21 || lucky==15){
                hairmale.setBackgroundResource(R.drawable.hair_img7);
            }
            if(lucky==8 || lucky==20 || lucky==16){
                hairmale.setBackgroundResource(R.drawable.hair_img8);
            }
            if(lucky==9 || lucky==19 || lucky==17){
                hairmale.setBackgroundResource(R.drawable.hair_img9_);
            }
        }
        else{
            hairmale.setBackgroundResource(R.drawable.hair_img10);
        }

    }

    @Override
    public void onClick(View view) {
        // Ids other than the ten thumbnails match no case and change nothing.
        switch (view.getId()){
            case R.id.imgm1:
                hairmale.setBackgroundResource(R.drawable.hairimg);
                break;
            case R.id.imgm2:
                hairmale.setBackgroundResource(R.drawable.hair_img2);
                break;
            case R.id.imgm3:
                hairmale.setBackgroundResource(R.drawable.hair_img3);
                break;
            case R.id.imgm4:
                hairmale.setBackgroundResource(R.drawable.hair_img4);
                break;
            case R.id.imgm5:
                hairmale.setBackgroundResource(R.drawable.hair_img5);
                break;
            case R.id.imgm6:
                hairmale.setBackgroundResource(R.drawable.hair_img6_);
                break;
            case R.id.imgm7:
                hairmale.setBackgroundResource(R.drawable.hair_img7);
                break;
            case R.id.imgm8:
                hairmale.setBackgroundResource(R.drawable.hair_img8);
                break;
            case R.id.imgm9:
                hairmale.setBackgroundResource(R.drawable.hair_img9_);
                break;
            case R.id.imgm10:
                hairmale.setBackgroundResource(R.drawable.hair_img10);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.share:
                // Sharing writes a file to external storage, so it goes through the storage
                // permission check first.
                GalleryPermissionFun1();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, including ones not handled above, so selection is always
        // reported as consumed.
        return true;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Gallery pick: the picked image is sent to a crop activity whose result comes back
            // with REQUEST_CROP_ICON.
            if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK && data!= null) {
                File dir = Environment.getExternalStorageDirectory();
                fil = new File(dir.getAbsolutePath()+"/AppData/Age/image.jpg");
                fi= fil.getPath();
                fil.mkdir();
                Uri selectedImage = data.getData();

                Intent cropIntent;
                cropIntent = new Intent("com.android.camera.action.CROP");
            /*indicate image type and Uri*/
                cropIntent.setDataAndType(selectedImage, "image/*");
            /*set crop properties*/
                cropIntent.putExtra("scale", true);
                cropIntent.putExtra("circleCrop", new String(""));

                // With return-data false, the crop activity writes to the EXTRA_OUTPUT file
                // instead of returning a bitmap in the result extras, which is why the result
                // branch decodes IMAGE.jpg from disk.
                cropIntent.putExtra("return-data", false);
                File imagefile1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"IMAGE.jpg");
                img_str =  Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"IMAGE.jpg";
                cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imagefile1));
            /*start the activity - we handle returning in onActivityResult*/
                startActivityForResult( cropIntent, REQUEST_CROP_ICON);
                // Stored as soon as the crop is launched, before its result arrives, so "img_str1"
                // names IMAGE.jpg on the next start even if this crop never finishes.
                sp.putString(Hair_Male_Activity.this,"img_str1",img_str);

            } else if (requestCode == REQUEST_CROP_ICON && resultCode == RESULT_OK && data!=null) {

                //get the returned data
                Bitmap bmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/IMAGE.jpg");
                hairphoto.setImageBitmap(bmap);
                sp.putString(Hair_Male_Activity.this,"img_str1",img_str);
                // d2 is the dialog from the addimg tap; it stays open through the pick and crop
                // and closes only here.
                d2.dismiss();

            }else if (resultCode == RESULT_OK){
                if (requestCode == CAMERA_CAPTURE) {
                    //crop the captured image
                    performCrop();
                    Log.d("picUri", picUri.toString());
                }
                else if (requestCode == PICK_IMAGE_REQUEST) {
                    //get the Uri for the picked image
                    picUri = data.getData();
                    Log.d("uriGallery", picUri.toString());
                    performCrop();
                }
                else if(requestCode==PIC_CROP){
                    //get the returned data
                    Bitmap bmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/IMAGE.jpg");
                    hairphoto.setImageBitmap(bmap);
                    sp.putString(Hair_Male_Activity.this,"img_str1",img_str);
                    d2.dismiss();
                }
            }
            else {
                // Reached on any non-OK result, such as the user backing out of the camera,
                // gallery or crop screen.
                Toast.makeText(Hair_Male_Activity.this, "You haven't picked Image",Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any exception in the flow, including a null d2 or picUri, ends with this generic
            // message instead of a crash.
            Toast.makeText(Hair_Male_Activity.this, "Something went wrong", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Starts a square crop of picUri (aspect 1 to 1, 420 by 420 pixels out) written to IMAGE.jpg;
     * the result returns as PIC_CROP. picUri must be set before the call.
     */
    private void performCrop() {
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            //indicate image type and Uri
            cropIntent.setDataAndType(picUri, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 420);
            cropIntent.putExtra("outputY", 420);

            File imagefile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"IMAGE.jpg");
            img_str = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"IMAGE.jpg";
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imagefile));

            //start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, PIC_CROP);

            // As in the gallery branch, the path is saved right after launch, before the crop
            // result arrives.
            sp.putString(Hair_Male_Activity.this,"img_str1",img_str);
        } catch (ActivityNotFoundException anfe) {
            //display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            // Only a missing crop handler is caught here; any other exception from building or
            // starting the intent reaches the caller's handler.
            Toast toast = Toast.makeText(Hair_Male_Activity.this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }


    }
    /**
     * Opens the camera straight away below Android 6, where permissions are granted at install, or
     * on later versions when both camera and storage permissions are already held; otherwise it
     * shows an explanation dialog.
     */
    public void cameraPermissionFun() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                camera();
            } else {
                final Dialog dialog = new Dialog(Hair_Male_Activity.this,android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.permission_dialog_layout);
                TextView tv_allow = (TextView) dialog.findViewById(R.id.permission_ok);
                TextView txt =(TextView)dialog.findViewById(R.id.txt);
                // A stored "permission" of 2 means a denial was final, so the text points to
                // settings instead of asking again.
                if(sp1.getInt(getApplicationContext(),"permission")==2)
                {
                    txt.setText("To access Camera/Gallery, Please enable the following permissions in App settings");
                }
                else
                {
                    txt.setText("To access Camera/Gallery, Please grant the following permissions");
                }
                tv_allow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(sp1.getInt(getApplicationContext(),"permission")==2)
                        {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                        else {
                            // Request code 153 covers both permissions; its result only updates
                            // "permission" and does not open the camera, so the user taps the
                            // camera button again after granting.
                            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 153);
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();

            }
        } else {

            camera();
        }
    }
    /**
     * Checks storage alone before opening the gallery, but the dialog still asks for camera and
     * storage together under code 153.
     */
    public void GalleryPermissionFun() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)){
                final Dialog dialog = new Dialog(Hair_Male_Activity.this,android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.permission_dialog_layout);
                TextView txt =(TextView)dialog.findViewById(R.id.txt);
                if(sp1.getInt(getApplicationContext(),"permission")==2)
                {
                    txt.setText("To access Camera/Gallery, Please enable the following permissions in App settings");
                }
                else
                {
                    txt.setText("To access Camera/Gallery, Please grant the following permissions");
                }
                TextView tv_allow = (TextView)dialog.findViewById(R.id.permission_ok);
                tv_allow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(sp1.getInt(getApplicationContext(),"permission")==2)
                        {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                        else {
                            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 153);
                            dialog.dismiss();
                        }

                    }
                });
                dialog.show();
            } else {
                gallery();
            }
        } else {
            gallery();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 153: {
                // Code 153: both granted stores 1. For example, if storage is granted but camera
                // denied with "don't ask again", camera shows no rationale while storage does, so
                // tru1 is false, the else branch runs and stores 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    sp1.putInt(getApplicationContext(),"permission",1);

                } else if (grantResults.length > 1 && (grantResults[0] == PackageManager.PERMISSION_DENIED || grantResults[1] == PackageManager.PERMISSION_DENIED)) {
                    // shouldShowRequestPermissionRationale returns false once a denial is final,
                    // so tru and tru1 being true means neither permission can be asked for again.
                    boolean tru = !shouldShowRequestPermissionRationale(permissions[0]);
                    boolean tru1 = !shouldShowRequestPermissionRationale(permissions[1]);

                    if (tru && tru1) {
                        // Both final, so 2 is stored and the next dialog's button opens the app
                        // details screen instead of requesting.
                        sp1.putInt(getApplicationContext(),"permission",2);
                    } else {
                        if (Manifest.permission.CAMERA.equals(permissions[0]) && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[1])) {
                            sp1.putInt(getApplicationContext(),"permission",0);
                        }
                    }
                }
                break;
            }
            // Code 154 is the single storage request from the share dialog; it follows the same 1,
            // 2 or 0 rules as 153 for one permission.
            case 154: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sp1.putInt(getApplicationContext(),"permission",1);


                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    boolean tru = !shouldShowRequestPermissionRationale(permissions[0]);
                    if (tru) {
                        sp1.putInt(getApplicationContext(),"permission",2);
                    } else {
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                            sp1.putInt(getApplicationContext(),"permission",0);

                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }
    /**
     * The capture is written to picture.jpg at the storage root, and picUri keeps that file's URI
     * because the capture result may not return it.
     */
    public void camera() {
        try {
            Intent cIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/picture.jpg");
            picUri = Uri.fromFile(file);
            cIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            // start the image capture Intent
            startActivityForResult(cIntent, CAMERA_CAPTURE);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(Hair_Male_Activity.this, "Whoops - your device doesn't support capturing images!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The picked image comes back in onActivityResult as RESULT_LOAD_IMG, with its URI in data.
     */
    public void gallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, RESULT_LOAD_IMG);
    }
    /**
     * Same dialog flow as GalleryPermissionFun but for sharing: it only needs storage, so it
     * requests that one permission under code 154.
     */
    public void GalleryPermissionFun1() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)){
                final Dialog dialog = new Dialog(Hair_Male_Activity.this,android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.permission_dialog_layout);
                TextView txt =(TextView)dialog.findViewById(R.id.txt);
                if(sp1.getInt(getApplicationContext(),"permission")==2)
                {
                    txt.setText("To share the Content/Images,Please grant the following permission in Settings");
                }
                else
                {
                    txt.setText("To share the Content/Images,Please grant the following permission");
                }
                TextView tv_allow = (TextView)dialog.findViewById(R.id.permission_ok);
                tv_allow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(sp1.getInt(getApplicationContext(),"permission")==2)
                        {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                        else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 154);
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            } else {
                share();
            }
        } else {
            share();
        }
    }
    /**
     * Captures mainlay from its drawing cache, saves it as Image-1.jpg in a fixed folder,
     * replacing any earlier file, and offers it to other apps through a chooser.
     */
    public void share( ) {
        // full size screenshot of the layout
        mainlay.setDrawingCacheEnabled(true);
        mainlay.buildDrawingCache();
        int width = mainlay.getWidth();
        int height = mainlay.getHeight();
        // Scaling to the view's own width and height gives a separate bitmap with the same pixel
        // size as the drawing cache.
        Bitmap screenshot = Bitmap.createScaledBitmap(mainlay.getDrawingCache(), width, height, false);
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/NAgeCalculator/share_image_haie_male");
        // mkdirs creates any missing parent folders and returns false without error if the folder
        // already exists.
        myDir.mkdirs();
        fname = "Image-1.jpg";
        File file = new File(myDir, fname);
        if (file.exists()) file.delete();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; the try-with-resources block closes the stream even when
            // compress or flush throws.
            screenshot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            if (file.exists()) {
                Uri uri1  = Uri.fromFile(file);
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_TEXT, "Install this free Age calculator app which includes Anniversary calculator,Age Difference findings between people,Flames Calculator and an amazing crazy calculator.\n\nClick the below link to download this app:\n\nhttps://app.example/download");
                share.putExtra(Intent.EXTRA_STREAM, uri1);
                startActivity(Intent.createChooser(share, "Share Card Using"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while writing or launching the chooser is printed to the log and shown
            // to the user as a generic message.
            Toast.makeText(Hair_Male_Activity.this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }
}
