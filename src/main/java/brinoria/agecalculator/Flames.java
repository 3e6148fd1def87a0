/*
 * Runs a FLAMES name-matching game inside a fragment. Two names are reduced to their letters, and
 * letters shared by both names cancel in pairs. The number of letters left over is then counted
 * round six slots, striking one slot per round, and the slot struck last picks the result.
 * onCreateView inflates the layout, applies theme colours read through sp1 and wires every button.
 * Calculate either shows the alert built by dialog1 or builds the result dialog with flame_dialog
 * and fills it on two timers. That dialog's button goes through GalleryPermissionFun, whose
 * outcome is kept by onRequestPermissionsResult, to share(), which needs flame_dialog to have run
 * first.
 */
package brinoria.agecalculator;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Flames extends Fragment {

    /**
     * Root view inflated in onCreateView; every lookup of the fragment's widgets goes through it
     * and it is returned to the host.
     */
    View v;
    RippleView flame_clr, calcutate;
    EditText flame_name1, flame_name2;
    /**
     * flame_img is not part of the fragment layout; flame_dialog points it at the result dialog's
     * panel, which the timed callbacks and share() then use.
     */
    RelativeLayout flame_img, calc_lay, clear_lay;
    TextView flame_result, yourname_txt, partnername_txt;
    Animation flames;
    /**
     * Frame animation taken from flame_img's background in flame_dialog; the calculate handler
     * starts it right after showing d.
     */
    AnimationDrawable flame_frame;
    Typeface font, riffic;
    LinearLayout flames_mainlay;
    Button name_clr1, name_clr2;
    /**
     * Colour string applied to the main, calculate and clear layouts; it must be a form
     * Color.parseColor accepts.
     */
    String layout_bg;
    FloatingActionButton fab;
    /**
     * Both dialogs are rebuilt on every use, by flame_dialog and dialog1, so each field refers to
     * the latest one.
     */
    Dialog d, d1;
    /**
     * Reads and writes the keyed string and int values this fragment uses: "ap_themes", "thbg1",
     * "caltest" and "permission".
     */
    SharedPreference1 sp1 = new SharedPreference1();
    /**
     * res_flame1, res_flame2 and alldel belong to the dialogs, not the fragment layout, and are
     * null until flame_dialog or dialog1 has run.
     */
    TextView lay_calc, lay_clear, res_flame1, res_flame2, alldel;
    TextInputLayout flame_txt_name1, flame_txt_name2;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment; it
     * posts the name slide-in, while mHandler posts the result image swap.
     */
    Handler nHandler = new Handler();
    Button del_ok;
    Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        v = inflater.inflate(R.layout.flames, container, false);

        flame_name1 = (EditText) v.findViewById(R.id.flame_name1);
        flame_name2 = (EditText) v.findViewById(R.id.flame_name2);
        yourname_txt = (TextView) v.findViewById(R.id.name_txt);
        partnername_txt = (TextView) v.findViewById(R.id.name_txt2);
        flames_mainlay = (LinearLayout) v.findViewById(R.id.flame_mainlay);
        calc_lay = (RelativeLayout) v.findViewById(R.id.calc_lay);
        clear_lay = (RelativeLayout) v.findViewById(R.id.clear_lay);
        flame_txt_name1 = (TextInputLayout) v.findViewById(R.id.flame_txt_name1);
        flame_txt_name2 = (TextInputLayout) v.findViewById(R.id.flame_txt_name2);

        // font styles the result title in the dialog, and riffic styles the two names shown there.
        font = Typeface.createFromAsset(getActivity().getAssets(), "angrybirds.ttf");
        riffic = Typeface.createFromAsset(getActivity().getAssets(), "RifficFree-Bold.ttf");

        flame_clr = (RippleView) v.findViewById(R.id.flame_reset);
        calcutate = (RippleView) v.findViewById(R.id.flame_calc);
        name_clr1 = (Button) v.findViewById(R.id.name_clrf1);
        // Played on flame_img each time flame_dialog builds the result dialog.
        flames = AnimationUtils.loadAnimation(getActivity(), R.anim.frontkilamaikal);

        lay_calc = (TextView) v.findViewById(R.id.lay_calculate);
        lay_clear = (TextView) v.findViewById(R.id.lay_clear);

        // An empty "ap_themes" value selects the default look of button3 backgrounds and black
        // labels; any other value leaves the layout's own styling.
        if (sp1.getString(getActivity(), "ap_themes").equals("")) {
            lay_calc.setBackgroundResource(R.drawable.button3);
            lay_clear.setBackgroundResource(R.drawable.button3);
            yourname_txt.setTextColor(getResources().getColor(R.color.black));
            partnername_txt.setTextColor(getResources().getColor(R.color.black));
        }

        flame_name1.requestFocusFromTouch();

        // The reset ripple empties both names; the emptied text fires the watchers below, which
        // hide both clear buttons.
        flame_clr.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                flame_name1.setText("");
                flame_name2.setText("");
                flame_name1.requestFocus();
            }
        });


        // Without a stored "thbg1" colour the three layouts fall back to #cceb9d.
        if (sp1.getString(getActivity(), "thbg1").equals("")) {
            layout_bg = "#cceb9d";
        } else {
            layout_bg = sp1.getString(getActivity(), "thbg1");
        }
        flames_mainlay.setBackgroundColor(Color.parseColor(layout_bg));
        calc_lay.setBackgroundColor(Color.parseColor(layout_bg));
        clear_lay.setBackgroundColor(Color.parseColor(layout_bg));

        calcutate.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                // length() counts spaces, so a name made only of spaces passes this check but adds
                // no letters after trimming.
                if (flame_name1.length() == 0) {


                    // dialog1 must run before show() and setText, because it creates d1 and
                    // alldel.
                    dialog1();
                    d1.show();
                    alldel.setText("Enter your name");

                } else if (flame_name2.length() != 0) {

                    // Records a completed calculation under "caltest"; nothing shown here reads it
                    // back.
                    sp1.putInt(getActivity(), "caltest", 1);

                    String name1 = flame_name1.getText().toString();
                    String name2 = flame_name2.getText().toString();

                    // Trim and lowercase so matching ignores case; for example "  Anna Maria "
                    // becomes "anna maria" and then "annamaria".
                    String name1Trimmed = name1.trim();
                    String name2Trimmed = name2.trim();
                    String name1Lower = name1Trimmed.toLowerCase();
                    String name2Lower = name2Trimmed.toLowerCase();

                    // Splitting on single spaces and joining the pieces drops every space; runs of
                    // spaces leave empty pieces that add nothing.
                    String namear[] = name1Lower.split(" ");
                    String namear1[] = name2Lower.split(" ");
                    String wame1 = "";
                    String wame2 = "";

                    for (int i = 0; i < namear.length; i++) {
                        wame1 = wame1 + namear[i];
                    }
                    for (int i = 0; i < namear1.length; i++) {
                        wame2 = wame2 + namear1[i];
                    }

                    // Starts as the total letter count and loses 2 for each cancelled pair, ending
                    // as the number of unmatched letters in both names.
                    int remaining;
                    remaining = wame1.length() + wame2.length();
                    // checkedChar[j] marks a letter of wame2 already used, so each letter of the
                    // second name cancels at most one letter of the first.
                    boolean[] checkedChar = new boolean[wame2.length()];

                    for (int i = 0; i < wame2.length(); i++) {
                        checkedChar[i] = false;
                    }

                    // Cancel out each letter common to both names
                    for (int i = 0; i < wame1.length(); i++) {
                        // Takes the first unused match, then breaks so one letter of wame1 cancels
                        // once; for "anna" and "ann", remaining goes 7, 5, 3, 1, and the last "a"
                        // finds no free match.
                        for (int j = 0; j < wame2.length(); j++) {
                            if (!checkedChar[j] && wame1.charAt(i) == wame2.charAt(j)) {
                                checkedChar[j] = true;
                                remaining = remaining - 2;
                                break;

                            }
                        }
                    }

                    // Strike out the FLAMES letters in turn, counting by the remaining letters
                    boolean[] selectedValues = new boolean[6];
                    // A true entry means the slot is still in play; the branches below map slots 0
                    // to 5 to friends, lover, affection, marriage, enemy and siblings.
                    for (int i = 0; i < 6; i++) {
                        selectedValues[i] = true;
                    }

                    // count runs one ahead of the live slots counted this round; a strike happens
                    // when count - 1 reaches remaining.
                    int count = 1;

                    // k counts strikes; at 6 every slot is gone and i still holds the slot struck
                    // last, which is the result.
                    int k = 0;
                    int i = 0;
                    // i reaches 6 and is reset to 0 in the body, so the loop keeps cycling until
                    // the break at k == 6; with remaining 2 the strikes fall on 1, 3, 5, 2, 0 and
                    // finally 4, picking flame_enemy.
                    for (i = 0; i <= 6; i++) {

                        // For remaining of at least 1 this branch always runs, since count never
                        // passes remaining between strikes; when every letter cancelled, remaining
                        // is 0 and it never runs.
                        if (count <= remaining) {

                            if (i == 6)
                                i = 0;

                            if (selectedValues[i]) {
                                count++;
                            }

                        }

                        // With remaining 0 or 1, each pass strikes the current slot, so slots fall
                        // in order 0 to 5 and slot 5, flame_siblings, wins.
                        if (count - 1 == remaining) {

                            ++k;
                            selectedValues[i] = false;
                            count = 1;

                        }

                        if (k == 6) {

                            // All six branches follow the same sequence and differ only in the
                            // drawable. flame_dialog must run first because it creates d,
                            // flame_frame, flame_img and the result labels. The frame animation
                            // plays once. After 2000 ms the result image replaces it, and after
                            // 2500 ms the names slide in.
                            if (i == 0) {
                                flame_dialog();
                                d.show();

                                flame_frame.start();
                                flame_frame.setOneShot(true);

                                // Replacing the background ends the frame animation by swapping
                                // the whole drawable for the result image.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        flame_img.setBackgroundResource(R.drawable.flame_friends);
                                    }
                                }, 2000);
                                // The names are read when the runnable fires, not when calculate
                                // was tapped.
                                nHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        Animation slide_up = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                                        Animation slide_down = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);

                                        res_flame1.setText("" + flame_name1.getText().toString());
                                        res_flame1.startAnimation(slide_up);
                                        res_flame2.setText("" + flame_name2.getText().toString());
                                        res_flame2.startAnimation(slide_down);

                                    }
                                }, 2500);
                                // Without this break the loop would keep wrapping with k stuck at
                                // 6 and open further dialogs for other slots.
                                break;
                            } else if (i == 1) {
                                // Slot 1 ends on flame_lover.
                                flame_dialog();
                                d.show();

                                flame_frame.start();
                                flame_frame.setOneShot(true);

                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        flame_img.setBackgroundResource(R.drawable.flame_lover);
                                    }
                                }, 2000);
                                nHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Animation slide_up = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                                        Animation slide_down = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);

                                        res_flame1.setText("" + flame_name1.getText().toString());
                                        res_flame1.startAnimation(slide_up);
                                        res_flame2.setText("" + flame_name2.getText().toString());
                                        res_flame2.startAnimation(slide_down);


                                    }
                                }, 2500);
                                break;
                            } else if (i == 2) {
                                // Slot 2 ends on flame_affection.
                                flame_dialog();
                                d.show();

                                flame_frame.start();
                                flame_frame.setOneShot(true);

                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        flame_img.setBackgroundResource(R.drawable.flame_affection);
                                    }
                                }, 2000);
                                nHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        Animation slide_up = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                                        Animation slide_down = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);

                                        res_flame1.setText("" + flame_name1.getText().toString());
                                        res_flame1.startAnimation(slide_up);
                                        res_flame2.setText("" + flame_name2.getText().toString());
                                        res_flame2.startAnimation(slide_down);


                                    }
                                }, 2500);
                                break;
                            } else if (i == 3) {
                                // Slot 3 ends on flame_marriage.
                                flame_dialog();
                                d.show();

                                flame_frame.start();
                                flame_frame.setOneShot(true);

                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        flame_img.setBackgroundResource(R.drawable.flame_marriage);
                                    }
                                }, 2000);
                                nHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        Animation slide_up = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                                        Animation slide_down = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);

                                        res_flame1.setText("" + flame_name1.getText().toString());
                                        res_flame1.startAnimation(slide_up);
                                        res_flame2.setText("" + flame_name2.getText().toString());
                                        res_flame2.startAnimation(slide_down);


                                    }
                                }, 2500);
                                break;
                            } else if (i == 4) {
                                // Slot 4 ends on flame_enemy.
                                flame_dialog();
                                d.show();

                                flame_frame.start();
                                flame_frame.setOneShot(true);

                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        flame_img.setBackgroundResource(R.drawable.flame_enemy);
                                    }
                                }, 2000);
                                nHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        Animation slide_up = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                                        Animation slide_down = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);

                                        res_flame1.setText("" + flame_name1.getText().toString());
                                        res_flame1.startAnimation(slide_up);
                                        res_flame2.setText("" + flame_name2.getText().toString());
                                        res_flame2.startAnimation(slide_down);


                                    }
                                }, 2500);
                                break;
                            } else if (i == 5) {
                                // Slot 5 ends on flame_siblings, also reached when the names
                                // cancel completely.
                                flame_dialog();
                                d.show();

                                flame_frame.start();
                                flame_frame.setOneShot(true);

                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        flame_img.setBackgroundResource(R.drawable.flame_siblings);
                                    }
                                }, 2000);
                                nHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        Animation slide_up = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                                        Animation slide_down = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);

                                        res_flame1.setText("" + flame_name1.getText().toString());
                                        res_flame1.startAnimation(slide_up);
                                        res_flame2.setText("" + flame_name2.getText().toString());
                                        res_flame2.startAnimation(slide_down);


                                    }
                                }, 2500);
                                break;
                            }

                        }

                    }

                } else {

                    // Reached when the first name has text but the second is empty.
                    dialog1();
                    d1.show();
                    alldel.setText("Enter your partner's name");

                }

            }

        });

        // Shows the first field's clear button only while the field has text, including text made
        // only of spaces.
        flame_name1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (flame_name1.getText().toString().length() > 0) {

                    name_clr1.setVisibility(View.VISIBLE);


                } else {

                    name_clr1.setVisibility(View.INVISIBLE);

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Looked up before the watcher below attaches, since that watcher and the click listener
        // both use it.
        name_clr2 = (Button) v.findViewById(R.id.name_clrf2);

        flame_name2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (flame_name2.getText().toString().length() > 0) {

                    name_clr2.setVisibility(View.VISIBLE);

                } else {

                    name_clr2.setVisibility(View.INVISIBLE);

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Emptying the field fires its watcher, which hides this button again.
        name_clr1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                flame_name1.setText("");

            }
        });

        name_clr2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                flame_name2.setText("");

            }
        });

        return v;
    }

    /**
     * Builds a fresh full-screen dialog on each call and points flame_img, flame_frame, the result
     * labels and fab at its views; it does not show the dialog.
     */
    public void flame_dialog() {

        d = new Dialog(getActivity(), R.style.Theme_AppCompat_NoActionBar);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.flame_dialog);

        flame_img = (RelativeLayout) d.findViewById(R.id.flame_layout);
        // Setting the resource and reading getBackground yields the AnimationDrawable; the cast
        // needs flame_frame_anim to be an animation-list.
        flame_img.setBackgroundResource(R.drawable.flame_frame_anim);
        flame_frame = (AnimationDrawable) flame_img.getBackground();
        flame_result = (TextView) d.findViewById(R.id.result_flame);
        res_flame1 = (TextView) d.findViewById(R.id.res_flame1);
        res_flame2 = (TextView) d.findViewById(R.id.res_flame2);
        fab = (FloatingActionButton) d.findViewById(R.id.flame_fab);

        // The floating button starts the share flow, which captures flame_img as it looks at that
        // moment.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GalleryPermissionFun();

            }
        });


        res_flame1.setTypeface(riffic);
        res_flame2.setTypeface(riffic);
        flame_result.setTypeface(font);
        // This view animation moves the panel while the frame animation plays inside its
        // background.
        flame_img.startAnimation(flames);
    }

    /**
     * Builds the message dialog without a text; callers set alldel after showing it.
     */
    public void dialog1() {

        d1 = new Dialog(getActivity(), R.style.Theme_AppCompat_Dialog_Alert);
        d1.setContentView(R.layout.alert_dialog_layout);
        // Back and outside taps do not close it, so only del_ok dismisses it.
        d1.setCancelable(false);
        alldel = (TextView) d1.findViewById(R.id.all_del);
        del_ok = (Button) d1.findViewById(R.id.yes_del);
        RelativeLayout rel_alert = (RelativeLayout) d1.findViewById(R.id.rel_alert);

        // Same default-theme test as onCreateView, restyling the alert panel and its button.
        if (sp1.getString(getActivity(), "ap_themes").equals("")) {

            rel_alert.setBackgroundResource(R.drawable.button8);
            del_ok.setBackgroundResource(R.drawable.button3);

        }

        del_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d1.dismiss();

            }
        });

    }

    /**
     * Shares at once when storage writing is allowed; otherwise explains why and either asks for
     * the permission or opens app settings.
     */
    public void GalleryPermissionFun() {

        // Before API 23 permissions are granted at install, so share() runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.permission_dialog_layout);
                TextView textView = (TextView) dialog.findViewById(R.id.txt);
                // A stored 2 means the last denial came without a rationale; the text then points
                // to Settings and the OK button opens them.
                if (sp1.getInt(getActivity(), "permission") == 2) {
                    textView.setText("To share the Content/Images,Please grant the following permission in Settings");
                } else {
                    textView.setText("To share the Content/Images,Please grant the following permission");
                }
                TextView ok = (TextView) dialog.findViewById(R.id.permission_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sp1.getInt(getActivity(), "permission") == 2) {
                            // Opens this app's details page, identified by a package: URI built
                            // from the package name.
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            dialog.dismiss();
                        } else {
                            // Request code 154 is matched in onRequestPermissionsResult; the
                            // fragment's own requestPermissions sends the result there.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 154:
                // A grant stores 1, but sharing does not start here; the next tap on the button
                // finds the permission held and calls share(). Empty results leave the stored
                // value unchanged.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sp1.putInt(getActivity(), "permission", 1);
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // No rationale after a denial is treated as a denial that should not be asked
                    // again; storing 2 makes the next attempt go to Settings.
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        sp1.putInt(getActivity(), "permission", 2);
                    } else {
                        // A denial where a rationale may still be shown resets the value to 0, so
                        // the next attempt asks again.
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                            sp1.putInt(getActivity(), "permission", 0);
                        }
                    }
                }
                break;

        }
    }

    public void share() {
        // Uses the drawing cache of flame_img, so flame_dialog must have built it; scaling to the
        // view's own size gives a bitmap of the same size.
        flame_img.setDrawingCacheEnabled(true);
        flame_img.buildDrawingCache();
        int width = flame_img.getWidth();
        int height = flame_img.getHeight();
        Bitmap bitmap = Bitmap.createScaledBitmap(flame_img.getDrawingCache(), width, height, false);
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // The file goes to the external storage root. createNewFile leaves an existing file in
        // place, and the stream then overwrites its contents.
        File imgpath = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file" + ".jpg");
        try {
            imgpath.createNewFile();
            FileOutputStream fo = new FileOutputStream(imgpath);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg")));
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Install this free Age calculator app which includes Anniversary calculator,Age Difference findings between people,Flames Calculator and an amazing crazy calculator.\n\n" + "Click the below link to download this app:\n\nhttps://download.example/app");
        // Lets the user pick the receiving app; the text extra travels along with the image.
        startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }

}
