/*
 * Shows a Chinese zodiac result for a birth date and a name read from sp under the zyear, zmonth,
 * zday and zname keys. onCreate derives the animal index and the element from the date, writes the
 * animal name into zodiac_sign and then calls zodiac(), which reads that text back to fill the
 * description, lucky details, image and year list. The share item in the action bar runs
 * GalleryPermissionFun, which either asks for storage write access or calls share() to save the
 * res_share view as a JPEG and offer it through a chooser. The outcome of the permission request
 * is kept in sp1 under "permission", so the next tap can send the user to app settings instead of
 * asking again.
 */
package brinoria.agecalculator;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Everything happens in onCreate and in the menu and permission callbacks; the fields carry values
 * from onCreate into zodiac(), dialog() and share().
 */
public class China extends AppCompatActivity {

    /**
     * Ordered so that (year - 4) % 12 gives the index: the years 4 and 1996 both give 0, which is
     * Rat. zodiac() matches the displayed text against these exact strings, including the leading
     * space in the Rabbit entry, so an entry changed here changes which block matches there.
     */
    String[] animal = {"Rat", "Ox", "Tiger", " Rabbit", "Dragon", "Snake",
            "Horse", "Goat", "Monkey", "Rooster", "Dog", "Pig"};
    /**
     * Birth date read from sp in onCreate; the lunar new year checks treat month values 1 and 2 as
     * the first two months of the year.
     */
    int year, month, day;
    /**
     * The year shifted back by four, so that both the twelve-year and the ten-year cycles start at
     * 0; a birth year of 2000 becomes 1996.
     */
    int zyear;
    /**
     * Holds the last digit of the (possibly stepped back) shifted year first, then that digit
     * halved into 0..4 for subtype.
     */
    int sub;
    /**
     * Animal index for dates after the lunar new year cutoff; onCreate steps it back by one for
     * earlier dates and wraps 0 round to 11.
     */
    int res;
    String name;
    /**
     * Indexed by (year - 4) % 10 / 2, so each element covers two consecutive years; dates before
     * the lunar new year count in the year before.
     */
    String[] subtype = {"Wood", "Fire", "Earth", "Gold", "Water"};
    /**
     * onCreate fills the sign, the about title and the year title; zodiac() fills the rest from
     * the sign text.
     */
    TextView zodiac_sign, zodiac_abt, zodiac_abt_txt, lucky_flower, lucky_direction, lucky_days, zodiac_bestmatch_txt, subtype_tv, title_txt,
            zodiac_bestmatch, zodiac_year_txt, zodiac_year;

    ImageView img;
    Typeface font;
    RelativeLayout res_share, ads_lay;
    Dialog alertDialog;
    LinearLayout ads_lay1;
    /**
     * sp1 holds this screen's flags (chinades, permission), while sp supplies the entered name and
     * date read in onCreate.
     */
    SharedPreference1 sp1 = new SharedPreference1();
    SharedPreference sp = new SharedPreference();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_china);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getSupportActionBar().setTitle("Chinese Zodiac");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.theme8)));

        // Precondition: the stored year must be at least 4, so that zyear % 12 is not negative
        // when it indexes animal.
        year = sp.getInt(getApplicationContext(), "zyear");
        year = sp.getInt(getApplicationContext(), "zyear");
        month = sp.getInt(getApplicationContext(), "zmonth");
        day = sp.getInt(getApplicationContext(), "zday");
        // The font is loaded from the app assets and applied only to the heading.
        font = Typeface.createFromAsset(this.getAssets(), "angrybirds.ttf");

        img = (ImageView) findViewById(R.id.zodiac_symbol);
        title_txt = (TextView) findViewById(R.id.title_txt);
        name = sp.getString(China.this, "zname");
        title_txt.setText(name + "\nCHINESE ZODIAC SIGN IS");
        title_txt.setTypeface(font);

        zodiac_sign = (TextView) findViewById(R.id.zodiac_sign);
        zodiac_abt_txt = (TextView) findViewById(R.id.zodiac_about_txt);
        zodiac_abt = (TextView) findViewById(R.id.zodiac_about);
        subtype_tv = (TextView) findViewById(R.id.zodiac_subtype);
        lucky_flower = (TextView) findViewById(R.id.lucky_flower);
        lucky_direction = (TextView) findViewById(R.id.lucky_directions);
        lucky_days = (TextView) findViewById(R.id.lucky_days);
        zodiac_year_txt = (TextView) findViewById(R.id.zodiac_year_txt);
        zodiac_year = (TextView) findViewById(R.id.zodiac_years);
        zodiac_bestmatch_txt = (TextView) findViewById(R.id.zodiac_bestmatch_txt);
        zodiac_bestmatch = (TextView) findViewById(R.id.zodiac_best_match);

        // res_share is the area that share() captures as the picture to send.
        res_share = (RelativeLayout) findViewById(R.id.china_share);
        // Ad containers, used only in onResume.
        ads_lay1 = (LinearLayout) findViewById(R.id.ads_lay1);
        ads_lay = (RelativeLayout) findViewById(R.id.ads_lay);

        // Worked example for 2000: zyear is 1996.
        zyear = year - 4;
        // 1996 % 12 = 4, which is Dragon for a date after the cutoff.
        res = zyear % 12;
        // The last digit of zyear, halved, gives 0..4. For 2000: 1996 % 10 = 6, and 6 / 2 = 3,
        // which is Gold. Dates before the lunar new year (see below) take the previous year's
        // element, as they take its animal. No branch below matches outside 0..4, and subtype_tv
        // then keeps its layout text.
        sub = ((month == 1 || (month == 2 && day <= 20)) ? zyear - 1 : zyear) % 10;
        sub = sub / 2;

        // Only one of these branches can run, because sub holds a single value; each one writes
        // its element into subtype_tv.
        if (sub == 0) {
            subtype_tv.setText("(Sub Type:" + subtype[0] + ")");
        }
        if (sub == 1) {
            subtype_tv.setText("(Sub Type:" + subtype[1] + ")");
        }
        if (sub == 2) {
            subtype_tv.setText("(Sub Type:" + subtype[2] + ")");
        }
        if (sub == 3) {
            subtype_tv.setText("(Sub Type:" + subtype[3] + ")");
        }
        if (sub == 4) {
            subtype_tv.setText("(Sub Type:" + subtype[4] + ")");
        }
        // Dates from month 1 day 1 through month 2 day 20 are counted as the previous animal,
        // since the sign changes with the lunar new year.
        if (month == 1) {
            // A res of 0 (Rat) wraps to 11 (Pig) instead of indexing -1. For example, 15 January
            // 2000 gives res 4 and shows animal[3], Rabbit, while January 2008 gives res 0 and
            // shows Pig.
            if (res != 0) {
                zodiac_sign.setText("" + animal[res - 1]);
                zodiac_abt_txt.setText("About\t" + animal[(res - 1)]);
                zodiac_year_txt.setText("Year of\t" + animal[(res - 1)]);
            } else {
                zodiac_sign.setText("" + animal[11]);
                zodiac_abt_txt.setText("About\t" + animal[11]);
                zodiac_year_txt.setText("Year of\t" + animal[11]);
            }
        } else if (month == 2 && day <= 20) {
            // The same step back as for January, applied up to and including day 20 of month 2.
            if (res != 0) {
                zodiac_sign.setText("" + animal[res - 1]);
                zodiac_abt_txt.setText("About\t" + animal[(res - 1)]);
                zodiac_year_txt.setText("Year of\t" + animal[(res - 1)]);
            } else {
                zodiac_sign.setText("" + animal[11]);
                zodiac_abt_txt.setText("About\t" + animal[11]);
                zodiac_year_txt.setText("Year of\t" + animal[11]);
            }
        } else {
            // From day 21 of month 2 on, the animal of zyear itself is used, so 1 March 2000 shows
            // Dragon.
            zodiac_sign.setText("" + animal[res]);
            zodiac_abt_txt.setText("About\t" + animal[(res)]);
            zodiac_year_txt.setText("Year of\t" + animal[res]);
        }
        // This must run after zodiac_sign is set, because zodiac() takes every choice it makes
        // from that text.
        zodiac();
    }

    /**
     * Compares the sign text with each animal entry. The entries are all different, so at most one
     * block runs and fills the description, flower, directions, days, year list, best match and
     * image. The year lists are fixed strings and do not depend on the birth year. After that it
     * shows the explanation dialog for as long as the chinades flag is 0.
     */
    public void zodiac() {

        if (zodiac_sign.getText().equals(animal[0])) {
            zodiac_abt.setText(" Rats have strong curiosity, so they tend to try their hands at anything, and they can deal with it skillfully."
                    + "Ladies belonging to the Rat zodiac sign are pretty, smart, and lovely. They have quick minds and dexterous hands, and are able to learn anything.");
            lucky_flower.setText("Lily");
            img.setBackgroundResource(R.drawable.rat);
            lucky_direction.setText("West,Northwest ");
            lucky_days.setText("4,13");
            zodiac_year.setText(" …1912, 1924, 1936, 1948, 1960, 1972, 1984, 1996, 2008, 2020…");
            zodiac_bestmatch.setText("Ox, Dragon, Rabbit");
        }

        if (zodiac_sign.getText().equals(animal[1])) {
            zodiac_abt.setText(
                    "Oxes are known for diligence, dependability, strength and determination. Having an honest nature, Oxes have a strong patriotism for their country, have ideals and ambitions for life, and attach importance to family and work. ");
            lucky_direction.setText("North and South ");
            img.setBackgroundResource(R.drawable.ox);
            lucky_days.setText("13,27");
            lucky_flower.setText("Tulip");
            zodiac_year.setText(" ..1913, 1925, 1937, 1949, 1961, 1973, 1985, 1997, 2009, and 2021.. ");
            zodiac_bestmatch.setText("Rat, Monkey,Rooster");
        }

        if (zodiac_sign.getText().equals(animal[2])) {
            zodiac_abt.setText(
                    "Tigers enjoy good health. They are active so they like to do various sports. " +
                            "Small illnesses, such as colds, coughs, and fever, are rarely experienced by Tigers. They are born with leadership, and they are " +
                            "respected by others. Tigers are suitable to any career as leaders.\n\n");
            img.setBackgroundResource(R.drawable.tiger);
            lucky_direction.setText("East, North ");
            lucky_days.setText("16,27");
            lucky_flower.setText("Cineraria");
            zodiac_year.setText(" ..1914, 1926, 1938, 1950, 1962, 1974, 1986, 1998, 2010, 2022 ..");
            zodiac_bestmatch.setText(" Dragon, Horse,Pig");
        }

        if (zodiac_sign.getText().equals(animal[3])) {
            zodiac_abt.setText(
                    "People with Rabbit sign usually impress others with an image of tenderness, grace and sensitive. They are romantic in relationship, having a high demand in life quality.");

            lucky_direction.setText("East, Southeast ");
            img.setBackgroundResource(R.drawable.rabbit);
            lucky_days.setText("26,27,29");
            lucky_flower.setText(" Snapdragon");
            zodiac_year.setText(" ..1915, 1927, 1939, 1951, 1963, 1975, 1987, 1999, 2011, 2023 ..");
            zodiac_bestmatch.setText(" Dog, Goat, Monkey");
        }

        if (zodiac_sign.getText().equals(animal[4])) {
            zodiac_abt.setText(
                    "They are usually a group of people who are lively, intellectual and excitable." +
                            " They can clearly tell right from wrong. They are upright and frank.");
            lucky_direction.setText("West, North");
            img.setBackgroundResource(R.drawable.dragon);
            lucky_days.setText("1,16");
            lucky_flower.setText(" Dragon flowers");
            zodiac_year.setText(" ..1916, 1928, 1940, 1952, 1964, 1976, 1988, 2000, 2012, 2024 ..");
            zodiac_bestmatch.setText("Rat, Tiger ,Snake");
        }

        if (zodiac_sign.getText().equals(animal[5])) {
            zodiac_abt.setText(
                    "People in this sign are calm, sensitive and humorous, and most of them are gifted in literature and art, such as Goethe and Picasso.");
            lucky_direction.setText("West, East");
            img.setBackgroundResource(R.drawable.snake);
            lucky_days.setText("1,23");
            lucky_flower.setText("Cactus");
            zodiac_year.setText(" ...1917, 1929, 1941, 1953, 1965, 1977, 1989, 2001, 2013, 2025...");
            zodiac_bestmatch.setText("Dragon, Rooster");
        }

        if (zodiac_sign.getText().equals(animal[6])) {
            zodiac_abt.setText(
                    "Horses love to be in a crowd, and they can usually be seen on such occasions as concerts, theater performances, meetings, sporting events, and parties.");
            lucky_direction.setText("West, SOuthWest");
            img.setBackgroundResource(R.drawable.horse);
            lucky_days.setText("5,20");
            lucky_flower.setText(" Marigold");
            zodiac_year.setText("  ..1918, 1930, 1942, 1954, 1966, 1978, 1990, 2002, 2014, 2026..");
            zodiac_bestmatch.setText("Tiger, Sheep, Rabbit");
        }

        if (zodiac_sign.getText().equals(animal[7])) {
            zodiac_abt.setText(
                    "People born in the Year of Sheep are tender, polite, filial, clever, and kind-hearted. They have special sensitivity to art and beauty and a special fondness for quiet living. ");
            lucky_direction.setText("North");
            img.setBackgroundResource(R.drawable.goat);
            lucky_days.setText("7,30");
            lucky_flower.setText(" Primrose");
            zodiac_year.setText(" ..1919, 1931, 1943, 1955, 1967, 1979, 1991, 2003, 2015, 2027 ..");
            zodiac_bestmatch.setText("Rabbit, Horse , Pig");
        }

        if (zodiac_sign.getText().equals(animal[8])) {
            zodiac_abt.setText(
                    "The general image of people in this zodiac sign is of always being smart, clever and intelligent, especially in their career and wealth." +
                            " They are lively, flexible, quick-witted and versatile.");
            lucky_direction.setText("NorthWest, North");
            img.setBackgroundResource(R.drawable.monkey);
            lucky_days.setText("14,28");
            lucky_flower.setText(" Chrysanthemum");
            zodiac_year.setText(" ..1920, 1932, 1944, 1956, 1968, 1980, 1992, 2004, 2016, 2028 ..");
            zodiac_bestmatch.setText("Ox , Rabbit");
        }

        if (zodiac_sign.getText().equals(animal[9])) {
            zodiac_abt.setText(
                    "People born in a year of the Rooster are very observant. Hardworking, resourceful, " +
                            "courageous and talented, Roosters are very confident about themselves.\n\n");
            img.setBackgroundResource(R.drawable.rooster);
            lucky_direction.setText("South, SouthEast");
            lucky_days.setText("4,26");
            lucky_flower.setText(" Cockscomb");
            zodiac_year.setText(" ..1921, 1933, 1945, 1957, 1969, 1981, 1993, 2005, 2017, 2029.\n\n ..");
            zodiac_bestmatch.setText("Ox , Snake");
        }

        if (zodiac_sign.getText().equals(animal[10])) {
            zodiac_abt.setText(
                    "Dogs are loyal and honest, amiable and kind, cautious and prudent. Due to bearing a strong sense of loyalty and sincerity, " +
                            "Dogs will do everything for the person who they think is most important.\n\n");
            lucky_direction.setText("NorthEast, South");
            img.setBackgroundResource(R.drawable.dog);
            lucky_days.setText("7,28");
            lucky_flower.setText(" Rose");
            zodiac_year.setText(" …1922, 1934, 1946, 1958, 1970, 1982, 1994, 2006, 2018, 2030…");
            zodiac_bestmatch.setText("Rabbit");
        }

        if (zodiac_sign.getText().equals(animal[11])) {
            zodiac_abt.setText(
                    "Pigs are diligent, compassionate, and generous. They have great concentration: once they set a goal, they will devote all their energy to achieving it. ");
            lucky_direction.setText("East, SouthWest");
            img.setBackgroundResource(R.drawable.pig);
            lucky_days.setText("17,24");
            lucky_flower.setText(" Daisy");
            zodiac_year.setText(" ..1923, 1935, 1947, 1959, 1971, 1983, 1995, 2007, 2019, 2031 ..");
            zodiac_bestmatch.setText("Goat, Tiger, Rabbit");
        }
        // chinades stays 0 until the dialog button is pressed, so the dialog appears on every
        // visit until then. dialog() must build alertDialog before show() is called on it.
        if (sp1.getInt(getApplicationContext(), "chinades") == 0) {
            dialog();
            alertDialog.show();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen, and the share item starts the permission check. true
        // is returned for every item, including ones with no case.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;

            case R.id.share:
                GalleryPermissionFun();
                break;
        }
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the ad container is filled again each time the user
        // returns; ads_lay is made visible whatever the load produced.
        Navigation.load_addFromMain(China.this, ads_lay1);
        ads_lay.setVisibility(View.VISIBLE);
    }


    public void dialog() {
        // Each call creates a new Dialog and replaces alertDialog; zodiac() calls this just before
        // show().
        alertDialog = new Dialog(this,
                R.style.Theme_AppCompat_Dialog_Alert);
        alertDialog.setContentView(R.layout.alert_dialog_layout);

        TextView all_del = (TextView) alertDialog.findViewById(R.id.all_del);
        // The button with id yes_del is the only control wired here. Pressing it stores chinades =
        // 1 in sp1, which stops zodiac() from showing the dialog again, and then dismisses the
        // dialog.
        Button no_del = (Button) alertDialog.findViewById(R.id.yes_del);

        all_del.setText("The Chinese Zodiac, known as Sheng Xiao, is based on a twelve-year cycle, " +
                "each year in that cycle related to an animal sign. These signs are the rat, ox, tiger, " +
                "rabbit, dragon, snake, horse, sheep, monkey, rooster, dog and pig. It is calculated according to Chinese lunar calendar.");

        no_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp1.putInt(getApplicationContext(), "chinades", 1);
                alertDialog.dismiss();
            }
        });
    }


    //Check gallery permission -------------------------------------------------------------------------------------------------------------

    public void GalleryPermissionFun() {
        // Runtime permission checks exist only from API 23 (M) on; on earlier versions share()
        // runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Dialog dialog = new Dialog(China.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.permission_dialog_layout);
                TextView txt = (TextView) dialog.findViewById(R.id.txt);
                // A permission value of 2 is written by onRequestPermissionsResult when the
                // request was denied and no rationale is to be shown, so a new request would not
                // prompt the user. In that case both the text and the button lead to app settings.
                if (sp1.getInt(getApplicationContext(), "permission") == 2) {
                    txt.setText("To share the Content/Images,Please grant the following permission in Settings");
                } else {
                    txt.setText("To share the Content/Images,Please grant the following permission");
                }
                TextView permission_ok = (TextView) dialog.findViewById(R.id.permission_ok);
                permission_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (sp1.getInt(getApplicationContext(), "permission") == 2) {

                            // Opens this app's details page in system settings, addressed by a
                            // package URI built from the application's package name.
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            dialog.dismiss();
                        } else {
                            // Request code 154 must match the case in onRequestPermissionsResult.
                            // That callback only records the result, so after a grant the user has
                            // to tap share again for share() to run.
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

                // grantResults is empty when the request is interrupted, and then no flag changes.
                // A grant stores 1, a denial after which no rationale is shown stores 2, and any
                // other denial of this permission stores 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sp1.putInt(getApplicationContext(), "permission", 1);

                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        //  Previously Permission Request was cancelled with 'Dont Ask Again',
                        //  Redirect to Settings after showing Information about why you need the permission
                        sp1.putInt(getApplicationContext(), "permission", 2);


                    } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {

                        // Going back to 0 makes the next dialog ask through requestPermissions
                        // again instead of opening settings.
                        sp1.putInt(getApplicationContext(), "permission", 0);
                    }
                }
                break;

        }
    }

    //Share image and screenshot
    public void share() {
        // The drawing cache supplies the current rendering of res_share as a bitmap, which is then
        // scaled to the view's own width and height.
        res_share.setDrawingCacheEnabled(true);
        res_share.buildDrawingCache();

        int height = res_share.getHeight();
        int width = res_share.getWidth();
        Bitmap bmp = Bitmap.createScaledBitmap(res_share.getDrawingCache(), width, height, false);

        // The image is written to a fixed path under the external storage root, and the folders
        // are created as needed. Any existing file is deleted first, so each share overwrites the
        // single age_calculator.jpg.
        String extr = Environment.getExternalStorageDirectory().toString();
        File myPath = new File(extr + "/NAgeCalculator/share_image_age");
        myPath.mkdirs();
        File imagef = new File(myPath, "age_calculator" + ".jpg");
        if (imagef.exists())
            imagef.delete();

        try {
            FileOutputStream fos = new FileOutputStream(imagef);
            // Saved as JPEG at quality 90; the stream is flushed and closed before the file is
            // checked and shared.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);

            fos.flush();
            fos.close();

            // The chooser starts only if the file was written. Any exception along the way is
            // printed and shown in a toast, and nothing is shared.
            if (imagef.exists()) {
                // A file URI of the saved image goes into EXTRA_STREAM and a fixed invitation text
                // into EXTRA_TEXT; the chooser lets the user pick the app that receives them.
                Uri p = Uri.fromFile(imagef);
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, p);
                share.putExtra(Intent.EXTRA_TEXT, "Install this free Age calculator app which includes Anniversary calculator,Age Difference findings between people,Flames Calculator and an amazing crazy calculator.\n\nClick the below link to download this app:\n\nhttps://app.example/age-calculator");
                startActivity(Intent.createChooser(share, "Share Card Using"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }
}
