/*
 * Runs a name-based love calculator screen inside a support Fragment. It reads two names, derives
 * a percentage from the sum of their uppercase character codes, and starts the Love activity with
 * the names and the result as extras. Each of the two photo slots opens a picker dialog. The
 * camera path goes through a capture and then a crop, and the gallery path goes through a pick and
 * then a crop. Both paths end in onActivityResult, which decodes IMAGE.jpg from external storage
 * into whichever slot selectedPhoto names. Before the result activity starts, both photo views are
 * rendered to 200x200 PNGs, Base64-encoded and saved in imagePrefs, while theme colours and a
 * three-state permission flag live in themePrefs.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;

import java.io.ByteArrayOutputStream;
import java.io.File;

import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;

/**
 * Holds its views, dialogs and pick state in fields, so the listeners set in onCreateView and the
 * callbacks further down share them across calls.
 */
public class LoveCalculator extends Fragment{

    /**
     * Inflated layout returned to the host; every view field is looked up from it once in
     * onCreateView.
     */
    View rootView;

    EditText love_name1,love_name2;

    RippleView love_reset;

    Button clr1,clr2,del_ok;

    /**
     * Colour string passed to Color.parseColor: either the stored "thbg1" value or the built-in
     * default. A stored value must be a colour string parseColor accepts, or it throws
     * IllegalArgumentException.
     */
    String layout_bg;

    TextView alldel,lay_calc,lay_clear,yourname_txt,partnername_txt;

    RelativeLayout calc_lay,clear_lay;

    LinearLayout love_mainlay;

    RippleView love_cal;

    /**
     * Both are overwritten on each calculation; lovepercentage ends in the range 50 to 99.
     */
    int total=0,lovepercentage=0;

    /**
     * Rebuilt by dialog1() on every validation failure; alldel and del_ok point into the latest
     * instance.
     */
    Dialog alertDialog;

    /* for local database */

    SharedPreference1 themePrefs = new SharedPreference1();

    /**
     * Request codes that route onActivityResult: 1 is a gallery pick, 2 the crop of that pick, 5 a
     * camera capture, 3 the crop started by performCrop(), and 8 a pick that goes to
     * performCrop().
     */
    final int PIC_CROP = 3;

    /**
     * Same value as Activity.RESULT_OK, compared against the resultCode the fragment receives.
     */
    private final static int RESULT_OK = -1;

    String imagePath;

    /**
     * Set by camera() to the capture target file, or from the returned intent for a
     * PICK_IMAGE_REQUEST result, and read by performCrop() as the image to crop.
     */
    Uri picUri;

    ImageView photo1,photo2;

    private static int RESULT_LOAD_IMG = 1;

    private static int REQUEST_CROP_ICON = 2;

    /**
     * Border drawable put behind a photo view once a cropped image is shown in it.
     */
    int photoBackground = R.drawable.white_border1;

    /**
     * Latest picker dialog; the crop result handlers dismiss it, so a photo slot must have been
     * tapped before a crop result arrives.
     */
    Dialog  pickPhotoDialog;

    /**
     * 1 or 2, written when a photo slot is tapped and read when the cropped image comes back, to
     * choose which ImageView receives it.
     */
    int selectedPhoto;

    File  imageFile;

    /**
     * Path of the crop output file, set each time a crop is launched.
     */
    String img_str1;


    final int PICK_IMAGE_REQUEST = 8;
    final static int CAMERA_CAPTURE = 5;

    /**
     * Scaled bitmap of each photo from the PIC_CROP path, replaced on each new crop of that slot.
     */
    Bitmap photo1Bitmap,photo2Bitmap;

    ByteArrayOutputStream photo1Stream, photo2Stream;
    /**
     * Separate store from themePrefs; holds the Base64 images written when a result is calculated.
     */
    SharedPreference imagePrefs = new SharedPreference();

    /**
     * Normalised copies of the names used only for the score: trimmed, uppercased, with spaces
     * removed.
     */
    String name1,name2;

    /**
     * Inflates the layout, binds the views, applies stored theme colours and wires every listener;
     * all later work happens in those listeners and in the result callbacks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
        //Render The Views
        rootView = inflater.inflate(R.layout.love_calculator_xml, container, false);

        love_name1 = (EditText)rootView.findViewById(R.id.love_name1);
        love_name2 = (EditText)rootView.findViewById(R.id.love_name2);
        love_cal = (RippleView)rootView.findViewById(R.id.love_calc);
        love_reset = (RippleView)rootView.findViewById(R.id.love_reset);
        clr1 = (Button)rootView.findViewById(R.id.name_clrl1);
        clr2 = (Button)rootView.findViewById(R.id.name_clrl2);
        calc_lay = (RelativeLayout)rootView.findViewById(R.id.calc_lay);
        clear_lay = (RelativeLayout)rootView.findViewById(R.id.clear_lay);
        love_mainlay = (LinearLayout)rootView.findViewById(R.id.love_mainlay);
        lay_calc = (TextView)rootView.findViewById(R.id.lay_calculate);
        lay_clear = (TextView)rootView.findViewById(R.id.lay_clear);
        yourname_txt = (TextView)rootView.findViewById(R.id.name_txt);
        partnername_txt = (TextView)rootView.findViewById(R.id.name_txt2);
        photo1 = (ImageView) rootView.findViewById(R.id.photo1);
        photo2 = (ImageView) rootView.findViewById(R.id.photo2);

        // An empty "ap_themes" value selects the default button drawables and black label text;
        // any other value leaves the layout's own styling.
        if (themePrefs.getString(getActivity(), "ap_themes").equals("")) {

            lay_calc.setBackgroundResource(R.drawable.button3);

            lay_clear.setBackgroundResource(R.drawable.button3);

            yourname_txt.setTextColor(getResources().getColor(R.color.black));
            partnername_txt.setTextColor(getResources().getColor(R.color.black));

        }

        // Falls back to the fixed default colour when no "thbg1" value is stored; the same colour
        // then fills the main layout and both button containers.
        if(themePrefs.getString(getActivity(),"thbg1").equals("")){
            layout_bg = "#cceb9d";
        }
        else{
            layout_bg = themePrefs.getString(getActivity(),"thbg1");
        }
        love_mainlay.setBackgroundColor(Color.parseColor(layout_bg));
        calc_lay.setBackgroundColor(Color.parseColor(layout_bg));
        clear_lay.setBackgroundColor(Color.parseColor(layout_bg));

        // Records slot 1 before showing the dialog, since the result handlers read selectedPhoto
        // only after the camera or gallery activity returns.
        photo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPhoto = 1;
                // A new dialog is built on each tap and kept in pickPhotoDialog so the crop result
                // handler can dismiss it.
                pickPhotoDialog = new Dialog(getActivity(), R.style.Theme_AppCompat_Dialog_Alert);
                pickPhotoDialog.setContentView(R.layout.pick_photo);
                final ImageButton camera = (ImageButton) pickPhotoDialog.findViewById(R.id.camera);
                final ImageButton gallery = (ImageButton) pickPhotoDialog.findViewById(R.id.gallery);

                RelativeLayout maindialog = (RelativeLayout) pickPhotoDialog.findViewById(R.id.pickphoto_mainlay);
                if (themePrefs.getString(getActivity(), "ap_themes").equals("")) {
                    maindialog.setBackgroundResource(R.drawable.button8);
                    camera.setBackgroundResource(R.drawable.button3);
                    gallery.setBackgroundResource(R.drawable.button3);
                }
                pickPhotoDialog.show();
                // Camera and gallery buttons only start the permission check; the dialog stays
                // open until a crop result arrives.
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
        // Same flow as the photo1 listener, but it marks slot 2.
        photo2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                selectedPhoto = 2;
                pickPhotoDialog = new Dialog(getActivity(), R.style.Theme_AppCompat_Dialog_Alert);
                pickPhotoDialog.setContentView(R.layout.pick_photo);
                final ImageButton camera = (ImageButton) pickPhotoDialog.findViewById(R.id.camera);
                final ImageButton gallery = (ImageButton) pickPhotoDialog.findViewById(R.id.gallery);
                RelativeLayout maindialog = (RelativeLayout) pickPhotoDialog.findViewById(R.id.pickphoto_mainlay);
                if (themePrefs.getString(getActivity(), "ap_themes").equals("")) {

                    maindialog.setBackgroundResource(R.drawable.button8);
                    camera.setBackgroundResource(R.drawable.button3);
                    gallery.setBackgroundResource(R.drawable.button3);
                }
                pickPhotoDialog.show();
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

        // Clearing the text fires the watcher below, which hides this button again.
        clr1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                love_name1.setText("");
            }
        });

        clr2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                love_name2.setText("");
            }
        });

        // Shows the clear button only while the field has text; deleting the last character brings
        // the length to 0 and hides it.
        love_name1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (love_name1.length() > 0) {
                    clr1.setVisibility(View.VISIBLE);
                }else{
                    clr1.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        love_name2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (love_name2.length() > 0) {
                    clr2.setVisibility(View.VISIBLE);
                }else{
                    clr2.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Clears both names and puts the placeholder icon back in both slots; selectedPhoto, the
        // stored Base64 strings and the photo backgrounds keep their values.
        love_reset.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                love_name1.setText("");
                love_name2.setText("");
                love_name1.requestFocus();
                photo1.setImageResource(R.drawable.photo_icon);
                photo2.setImageResource(R.drawable.photo_icon);

            }
        });

        // Validates that both names are present, computes the score, stores both photos and opens
        // the result screen.
        love_cal.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                // dialog1() must run before setText, because it builds the dialog and assigns
                // alldel; the message is set after show().
                if (love_name1.length() == 0) {
                    dialog1(); alertDialog.show();
                    alldel.setText("Enter your Name");
               }
                else if (love_name2.length() == 0){
                    dialog1(); alertDialog.show();
                   alldel.setText("Enter your Partner's Name");
                }
                else{

                    // The score uses trimmed, uppercased text with spaces dropped, so "mary ann"
                    // and "MaryAnn" score alike.
                    name1 = love_name1.getText().toString();
                    name2 = love_name2.getText().toString();

                    name1 = name1.trim();
                    name2 = name2.trim();

                    // Writes 1 under "caltest" on every valid calculation, before the score is
                    // computed.
                    themePrefs.putInt(getActivity(), "caltest", 1);

                    name1 = name1.toUpperCase();
                    name2 = name2.toUpperCase();

                    // Splits on a single space; runs of spaces yield empty pieces, which add
                    // nothing when rejoined.
                    String[] nm1 = name1.split(" ");
                    String[] nm2 = name2.split(" ");

                    name1 = "";
                    name2 = "";

                    for (int i = 0; i < nm1.length; i++) {
                        name1 = name1 + nm1[i];
                    }
                    for (int i = 0; i < nm2.length; i++) {
                        name2 = name2 + nm2[i];
                    }

                    // Sums the UTF-16 char codes of each name; for example, ANN gives 65+78+78=221
                    // and BOB gives 66+79+66=211.
                    int r = 0, r1 = 0;
                    for (int i = 0; i < name1.length(); i++) {
                        r = r + (int) name1.charAt(i);
                    }
                    for (int i = 0; i < name2.length(); i++) {
                        r1 = r1 + (int) name2.charAt(i);
                    }

                    // Continuing the example, 221+211=432 and 432 % 100 = 32, which the step below
                    // lifts to 82.
                    total = r + r1;
                    lovepercentage = total % 100;

                    /* ---- Keep the result at 50 or above.  ---*/
                    if (lovepercentage < 50) {
                        // Values 0 to 49 map to 50 to 99, so the shown result always lies between
                        // 50 and 99.
                        lovepercentage = lovepercentage + 50;
                    }

                    Intent inte = new Intent(getActivity(), Love.class);

                    // The extras carry the names as typed, not the normalised ones used for the
                    // score; the percentage is sent as a String.
                    inte.putExtra("lovename1", "" + love_name1.getText().toString());
                    inte.putExtra("lovename2", "" + love_name2.getText().toString());
                    inte.putExtra("loveres", "" + lovepercentage);

                    // The drawing cache holds whatever the view shows, including the placeholder
                    // icon when no photo was picked.
                    photo1.setDrawingCacheEnabled(true);
                    photo1.buildDrawingCache();

                    // Scaled to 200x200 without filtering, whatever the view's size.
                    Bitmap bm = Bitmap.createScaledBitmap(photo1.getDrawingCache(), 200, 200, false);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    // Flag 0 is Base64.DEFAULT, so the encoded string includes line breaks.
                    String img_str = Base64.encodeToString(stream.toByteArray(), 0);
                    imagePrefs.putString(getActivity(), "img_str", img_str);

                    photo2.setDrawingCacheEnabled(true);
                    photo2.buildDrawingCache();

                    Bitmap bm1 = Bitmap.createScaledBitmap(photo2.getDrawingCache(), 200, 200, false);
                    ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                    bm1.compress(Bitmap.CompressFormat.PNG, 100, stream1);
                    // This local shadows the img_str1 field, which keeps the crop file path.
                    String img_str1 = Base64.encodeToString(stream1.toByteArray(), 0);
                    imagePrefs.putString(getActivity(), "img_str1", img_str1);

                    /* ---- View Love Result Activity  ----*/
                    startActivity(inte);

                }

            }
        });

        return rootView;
    }
    /**
     * Routes results by request code. A gallery pick starts a crop, while a capture or a
     * PICK_IMAGE_REQUEST pick goes through performCrop(). Either crop result loads the crop output
     * file into the slot named by selectedPhoto.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {

            // The first two branches also need non-null data; an OK result that fails this falls
            // to the later branch, where codes 1 and 2 match no case and nothing happens.
            if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK
                    && null != data) {

                File sdCard = Environment.getExternalStorageDirectory();
                imageFile = new File(sdCard.getAbsolutePath() + "/ExampleCo/Age/image.jpg");
                imagePath = imageFile.getPath();
                imageFile.mkdir();

                Uri selectedImage = data.getData();

                // The crop is asked to write its output to IMAGE.jpg in the external storage root
                // rather than return the bitmap in the intent, so the crop branch reads that file
                // instead of data.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(selectedImage, "image/*");
                intent.putExtra("scale", true);
                intent.putExtra("circleCrop", new String(""));
                intent.putExtra("return-data", false);

                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg");
                img_str1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg";

                Uri output = Uri.fromFile(file);

                intent.putExtra("output", output);
                startActivityForResult(intent, REQUEST_CROP_ICON);


            } else if (requestCode == REQUEST_CROP_ICON && resultCode ==RESULT_OK
                    && null != data) {

                // Reads the same path the crop was told to write.
                String photoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg";

                if (selectedPhoto == 1) {
                    Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                    photo1.setImageBitmap(bitmap);
                    photo1.setBackgroundResource(photoBackground);
                    // Dismissing here relies on the picker dialog of the tapped slot having been
                    // created.
                    pickPhotoDialog.dismiss();

                    photo1.setDrawingCacheEnabled(true);
                    photo1.buildDrawingCache();

                    // Renders the view with its new bitmap into the drawing cache and scales it to
                    // 200x200.
                    Bitmap bm = Bitmap.createScaledBitmap(photo1.getDrawingCache(), 200, 200, false);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.PNG, 100, stream);

                }
                if (selectedPhoto == 2) {
                    Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                    photo2.setImageBitmap(bitmap);
                    photo2.setBackgroundResource(photoBackground);
                    pickPhotoDialog.dismiss();

                    photo2.setDrawingCacheEnabled(true);
                    photo2.buildDrawingCache();

                    Bitmap bm1 = Bitmap.createScaledBitmap(photo2.getDrawingCache(), 200, 200, false);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bm1.compress(Bitmap.CompressFormat.PNG, 100, stream);

                }

        } else
        if (resultCode == RESULT_OK ) {

            if (requestCode == CAMERA_CAPTURE) {
                picUri = picUri;
                // The capture was written to the file picUri points at, set in camera(), so the
                // crop reads that file and not data.
                performCrop();
                Log.d("picUri", picUri.toString());
            } else if (requestCode == PICK_IMAGE_REQUEST) {
                // Here the picked image's Uri comes from the returned intent and replaces picUri
                // before the crop.
                picUri = data.getData();
                Log.d("uriGallery", picUri.toString());
                performCrop();
            } else if (requestCode == PIC_CROP) {

                // Unlike the REQUEST_CROP_ICON branch, this one keeps the scaled bitmap and its
                // PNG bytes in fields.
                String photoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg";

                if (selectedPhoto == 1) {
                    Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                    photo1.setImageBitmap(bitmap);
                    photo1.setBackgroundResource(photoBackground);
                    pickPhotoDialog.dismiss();

                    photo1.setDrawingCacheEnabled(true);
                    photo1.buildDrawingCache();

                    // Same 200x200 unfiltered scaling as the bitmaps stored when a result is
                    // calculated.
                    photo1Bitmap = Bitmap.createScaledBitmap(photo1.getDrawingCache(), 200, 200, false);
                    photo1Stream = new ByteArrayOutputStream();
                    photo1Bitmap.compress(Bitmap.CompressFormat.PNG, 100, photo1Stream);

                }
                if (selectedPhoto == 2) {
                    Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                    photo2.setImageBitmap(bitmap);
                    photo2.setBackgroundResource(photoBackground);
                    pickPhotoDialog.dismiss();

                    photo2.setDrawingCacheEnabled(true);
                    photo2.buildDrawingCache();

                    photo2Bitmap = Bitmap.createScaledBitmap(photo2.getDrawingCache(), 200, 200, false);
                    photo2Stream = new ByteArrayOutputStream();
                    photo2Bitmap.compress(Bitmap.CompressFormat.PNG, 100, photo2Stream);

                }
            }


        }
        else {
            // Reached for any non-OK result, including a cancelled camera capture or crop, not
            // only a cancelled gallery pick.
            Toast.makeText(getActivity(),"You haven't picked Image",Toast.LENGTH_LONG).show();
        }

        } catch (Exception e) {
            // Any exception thrown in the handler, from decoding, scaling or starting the crop,
            // ends here with a generic toast.
            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Builds a fresh, non-cancelable alert dialog and rebinds alldel and del_ok to it without
     * showing it. Callers show it and then set the message, and only the OK button closes it.
     */
    public void dialog1(){

        alertDialog = new Dialog(getActivity(), R.style.Theme_AppCompat_Dialog_Alert);
        alertDialog.setContentView(R.layout.alert_dialog_layout);
        alertDialog.setCancelable(false);

        alldel = (TextView)alertDialog.findViewById(R.id.all_del);
        del_ok = (Button)alertDialog.findViewById(R.id.yes_del);
        RelativeLayout maindialog = (RelativeLayout)alertDialog.findViewById(R.id.rel_alert);
        // Same theme rule as the main layout: default drawables only when "ap_themes" is empty.
        if (themePrefs.getString(getActivity(), "ap_themes").equals("")) {
            maindialog.setBackgroundResource(R.drawable.button8);
            del_ok.setBackgroundResource(R.drawable.button3);
        }
        del_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }
    /**
     * Launches the system crop action on picUri for a square 256x256 result written to IMAGE.jpg;
     * the result returns as PIC_CROP. If no activity handles the action, a toast is shown and the
     * picker dialog stays open.
     */
    private void performCrop(){
        try {

            //call the standard crop action intent (the user device may not support it)
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            //indicate image type and Uri
            cropIntent.setDataAndType(picUri, "image/*");
            //set crop properties
            cropIntent.putExtra("crop", "true");
            //indicate aspect cropIntent
            cropIntent.putExtra("aspectX", 1);
            // aspectX and aspectY of 1 ask for a square selection, matching the equal outputX and
            // outputY.
            cropIntent.putExtra("aspectY", 1);
            //indicate output X and Y
            cropIntent.putExtra("outputX", 256);
            cropIntent.putExtra("outputY", 256);
            File file1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg");
            // Records the same output path that the PIC_CROP branch later decodes.
            img_str1= Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg";

            Uri output = Uri.fromFile(file1);
            cropIntent.putExtra("output", output);
            //start the activity - we handle returning in onActivityResult

            startActivityForResult(cropIntent, PIC_CROP);

        }
        catch(ActivityNotFoundException anfe){
            //display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * On API 23 and up, opens the camera only when both CAMERA and WRITE_EXTERNAL_STORAGE are
     * granted. Otherwise it shows an explanation dialog whose OK opens the app settings when the
     * stored flag is 2, or requests both permissions with code 153. Below API 23 permissions are
     * granted at install, so it goes straight to camera().
     */
    public void cameraPermissionFun() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
                camera();
            } else {
                final Dialog dialog = new Dialog(getActivity(),android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.permission_dialog_layout);
                TextView ok = (TextView) dialog.findViewById(R.id.permission_ok);
                TextView txt = (TextView) dialog.findViewById(R.id.txt);
                // Flag value 2 is written by onRequestPermissionsResult once a denial leaves
                // neither permission with a rationale to show.
                if (themePrefs.getInt(getActivity(), "permission") == 2) {
                    txt.setText("To access Camera/Gallery Please enable the following permissions in App settings");
                } else {
                    txt.setText("To access Camera/Gallery Please grant the following permissions");
                }
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (themePrefs.getInt(getActivity(), "permission") == 2) {
                            Intent intent = new Intent();
                            // NEW_TASK starts the settings screen as its own task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            dialog.dismiss();
                        } else {
                            // Only requests the permissions; the grant callback stores a flag and
                            // does not open the camera, so the user taps the camera button again.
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
     * Same dialog flow as cameraPermissionFun, but it checks only WRITE_EXTERNAL_STORAGE before
     * opening the picker, while its request still asks for both permissions under code 153.
     */
    public void GalleryPermissionFun() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.permission_dialog_layout);
                TextView txt = (TextView) dialog.findViewById(R.id.txt);
                if (themePrefs.getInt(getActivity(), "permission") == 2) {
                    txt.setText("To access Camera/Gallery, Please enable the following permissions in App settings");
                } else {
                    txt.setText("To access Camera/Gallery, Please grant the following permissions");
                }
                TextView ok = (TextView) dialog.findViewById(R.id.permission_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (themePrefs.getInt(getActivity(), "permission") == 2) {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            dialog.dismiss();
                        } else {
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

    /**
     * Stores the outcome of request 153 in the "permission" flag. It writes 1 when both are
     * granted, 2 when a denial leaves neither permission with a rationale, and 0 when a rationale
     * can still be shown for the expected pair.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 153: {
                // Both results are read, matching the two permissions that every request with code
                // 153 in this class asks for.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    themePrefs.putInt(getActivity(), "permission", 1);
                } else if (grantResults.length > 1 && (grantResults[0] == PackageManager.PERMISSION_DENIED || grantResults[1] == PackageManager.PERMISSION_DENIED)) {
                    // shouldShowRequestPermissionRationale returns false after the user chooses
                    // not to be asked again, so both false sends later taps to the settings
                    // screen.
                    boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                    boolean showRationale1 = shouldShowRequestPermissionRationale(permissions[1]);
                    if (!showRationale && !showRationale1) {
                        themePrefs.putInt(getActivity(), "permission", 2);
                    } else {
                        if (Manifest.permission.CAMERA.equals(permissions[0]) && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[1])) {
                            themePrefs.putInt(getActivity(), "permission", 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks a capture app to write the full image to picture.jpg in the external storage root.
     * picUri keeps that file's Uri so the CAMERA_CAPTURE result can crop it without reading data.
     */
    public void camera() {
        try {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            String fileName = "picture.jpg";
            String filePath1= Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+fileName;
            picUri = Uri.fromFile(new File(filePath1));

            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);

            startActivityForResult(captureIntent, CAMERA_CAPTURE);
        }
        catch(ActivityNotFoundException anfe){
            //display an error message
            String errorMessage = "Whoops - your device doesn't support capturing images!";
            Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Opens the image picker over external media; the chosen Uri returns in the intent for request
     * code RESULT_LOAD_IMG.
     */
    public void gallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMG);
    }
}
