/*
 * Builds and posts the app's notifications: pushed messages in text or picture style, messages
 * drawn from custom layouts, a daily "How is Your Day?" reminder with a drawn date badge, and
 * birthday or anniversary reminders that schedule their next alarm a year ahead. Each path
 * branches on API level: from O on it uses platform builders on the "default" channel the
 * constructor registers, and below O it uses NotificationCompat or channel-less builders. Posting
 * goes through the lazily cached NotificationManager. Tap actions come from
 * TaskStackBuilder-wrapped intents. The stored values "remaind_daily", "remaindme" and "vibrate",
 * read through sp1, gate posting and vibration.
 */
package brinoria.agecalculator;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;

/**
 * Wraps the given Context so that getResources, getPackageName and getSystemService resolve
 * against it, while the context field is handed to builders and intents.
 */
class NotificationHelper extends ContextWrapper {

    public static final String PRIMARY_CHANNEL = "default";
    /**
     * Holds the registered channel only on O and later; below O it stays null.
     */
    NotificationChannel chan1 = null;
    /**
     * Reads the stored ints "remaind_daily" and "remaindme" and the boolean "vibrate" that decide
     * whether reminders are posted and whether the device buzzes.
     */
    SharedPreference1 sp1 = new SharedPreference1();
    Context context;
    /**
     * Filled on first use by getManager and reused afterwards; the constructor is its first caller
     * on O and later.
     */
    private NotificationManager manager;

    public NotificationHelper(Context base) {
        super(base);
        this.context = base;
        // From O on, a notification posted to a channel id that was never created is not shown, so
        // the channel must exist before any of the O branches below call notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            // The id is "default", which is the same string every posting method uses as Channel1;
            // changing one without the other leaves O and later notifications on a missing
            // channel.
            chan1 = new NotificationChannel(PRIMARY_CHANNEL,
                    "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT);

            chan1.setLightColor(Color.GREEN);
            chan1.setShowBadge(true);
            // PRIVATE hides the content of these notifications on a secure lock screen.
            chan1.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getManager().createNotificationChannel(chan1);
        }
    }

    /**
     * Posts notification number no. With type "bt", body appears as expanded text under a fixed
     * title; any other type shows body as the title with the image at URL image as a big picture.
     * g is the group key. Tapping opens activity_classname with body in the "title" extra and
     * sandesh in "message". A null type_noti throws inside the try, so nothing is posted.
     */
    public void Notification_bm(int no, String g, String sandesh, String image, String type_noti, String body, Class<?> activity_classname) {
        // Must equal PRIMARY_CHANNEL, the only channel the constructor creates.
        String Channel1 = "default";

        try {

            // The default notification sound; on O and later the channel's own sound settings
            // decide what plays.
            Uri s1 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder notification = null;

                // Only the exact string "bt" selects the text style; any other value, including
                // "", takes the picture branch.
                if (type_noti.equals("bt")) {

                    // The large icon is fetched from image on the calling thread, falling back to
                    // the app logo when the string is 5 characters or shorter or the fetch fails.
                    notification = new Notification.Builder(context, Channel1)
                            .setContentTitle("Age Calculator")
                            .setSound(s1)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent(body, sandesh, no, activity_classname))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(image))
                            .setGroup("" + g)
                            .setStyle(bigtext1("Age Calculator", "Age Calculator", body))
                            .setAutoCancel(true);
                } else {
                    // LargeIcon(image) runs twice in this branch, once for the large icon and once
                    // inside bigimg1, so the URL is fetched two times.
                    notification = new Notification.Builder(context, Channel1)
                            .setContentTitle(body)
                            .setSound(s1)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent(body, sandesh, no, activity_classname))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(image))
                            .setGroup("" + g)
                            .setStyle(bigimg1("Age Calculator", body, image))
                            .setAutoCancel(true);
                }
                // Posting with the same no replaces an earlier notification that has that id.
                notify(no, notification);
            } else {

                // Below O the large icon is always the bundled logo, not the image URL.
                // PRIORITY_MAX lets the notification show as a heads-up.
                if (type_noti.equals("bt")) {

                    // This builder takes no channel id, which these versions do not use.
                    NotificationCompat.Builder notification = new android.support.v4.app.NotificationCompat.Builder(context)
                            .setSound(s1)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(body, sandesh, no, activity_classname))
                            .setContentTitle("Age Calculator")
                            .setContentText("")
                            .setGroup("" + g)
                            .setStyle(bigtext("Age Calculator", "Age Calculator", body));

                    notify(no, notification.build());


                } else {
                    // Same as the text branch except for the title and the big-picture style,
                    // whose image still comes from the URL.
                    NotificationCompat.Builder notification = new android.support.v4.app.NotificationCompat.Builder(context).setSound(s1)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(body, sandesh, no, activity_classname))
                            .setContentTitle(body)
                            .setContentText("")
                            .setGroup("" + g)
                            .setStyle(bigimg("Age Calculator", body, image));

                    notify(no, notification.build());

                }
            }

        } catch (Exception e) {
            // Every failure in building or posting is swallowed and logged, so callers get no sign
            // that nothing was shown.
            e.printStackTrace();
        }
    }


    /**
     * Posts notification number no with title as both title and group key, so messages that share
     * a title are bundled together. With type "bt", tapping opens activity_classname with linkurl
     * in "title" and descr in "message". Any other type shows the image at mediaurl as a big
     * picture, and tapping opens linkurl through ACTION_VIEW instead of an activity.
     */
    public void Notification1(int no, String title, String descr, String mediaurl, String type_noti, String linkurl, Class<?> activity_classname) {

        String Channel1 = "default";


        try {
            Uri s1 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder notification;
                if (type_noti.equals("bt")) {

                    // The expanded text is empty here, so the expanded view shows only the title
                    // and the summary line.
                    notification = new Notification.Builder(context, Channel1)
                            .setContentTitle(title)
                            .setSound(s1)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent(linkurl, descr, no, activity_classname))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(mediaurl))
                            .setGroup(title + "")
                            .setStyle(bigtext1(title, "Age Calculator", ""))
                            .setAutoCancel(true);
                } else {

                    // resultPendingIntent1(linkurl) builds a VIEW intent from the link string, so
                    // whatever app handles that URI opens on tap.
                    notification = new Notification.Builder(context, Channel1)
                            .setContentTitle(title)
                            .setSound(s1)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent1(linkurl))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(mediaurl))
                            .setGroup(title + "")
                            .setStyle(bigimg1(title, "Age Calculator", mediaurl))
                            .setAutoCancel(true);
                }

                notify(no, notification);
            } else {
                if (type_noti.equals("bt")) {
                    // As on O, except that the large icon is always the bundled logo.
                    NotificationCompat.Builder notification = new android.support.v4.app.NotificationCompat.Builder(context).setSound(s1)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(linkurl, descr, no, activity_classname))
                            .setContentTitle(title)
                            .setContentText("")
                            .setGroup(title + "")
                            .setStyle(bigtext(title, "Age Calculator", ""));
                    notify(no, notification.build());
                } else {
                    // The picture still comes from mediaurl through bigimg, although the large
                    // icon is the logo.
                    NotificationCompat.Builder notification = new android.support.v4.app.NotificationCompat.Builder(context).setSound(s1)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent1(linkurl))
                            .setContentTitle(title)
                            .setGroup(title + "")
                            .setContentText("")
                            .setStyle(bigimg(title, "Age Calculator", mediaurl));

                    notify(no, notification.build());

                }

            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Posts notification number no drawn from app layouts: notification_shown_st always supplies
     * the collapsed view, with the logo and body, and for types other than "bt"
     * notification_shown_bi adds an expanded view that also shows the image downloaded from the
     * image URL. Auto-cancel, lights, priority and the tap intent are set on the built
     * Notification rather than through the builder.
     */
    public void Notification_custom(int no, String group, String sandesh, String image, String type_noti, String body, Class<?> activity_classname) {

        String Channel1 = "default";


        try {
            // The returned URI is not kept. Sound comes from the channel on O and later and from
            // DEFAULT_SOUND below O.
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder notification = null;
                // R.id.image gets the logo resource and R.id.title gets body; both layouts use
                // these ids, and the expanded one also has R.id.imgg for the picture.
                RemoteViews smallView = new
                        RemoteViews(getPackageName(), R.layout.notification_shown_st);
                smallView.setImageViewResource(R.id.image, getlogo());
                smallView.setTextViewText(R.id.title, body);
                if (type_noti.equals("bt")) {
                    notification = new Notification.Builder(context, Channel1)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setGroup("" + group)
                            .setCustomContentView(smallView);
                } else {
                    RemoteViews bigView = new RemoteViews(getPackageName(), R.layout.notification_shown_bi);
                    bigView.setImageViewResource(R.id.image, getlogo());
                    bigView.setTextViewText(R.id.title, body);
                    bigView.setImageViewBitmap(R.id.imgg, LargeIcon(image));

                    notification = new Notification.Builder(context, Channel1)
                            .setSmallIcon(getSmallIcon())
                            .setGroup("" + group)
                            .setColor(Color.parseColor("#6460AA"))
                            .setCustomContentView(smallView)
                            .setCustomBigContentView(bigView);
                }

                // The fields below are changed on the built object, so they must follow build()
                // and precede notify.
                Notification notif = notification.build();

                // Inside this branch the KITKAT check always passes. priority starts at
                // PRIORITY_DEFAULT (0), so 0 | PRIORITY_MAX (2) gives 2, the maximum.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    notif.priority |= Notification.PRIORITY_MAX;
                notif.flags |= Notification.FLAG_AUTO_CANCEL;
                notif.flags |= Notification.FLAG_SHOW_LIGHTS;

                // The tap intent goes into the public field because the builder chains above set
                // none.
                notif.contentIntent = resultPendingIntent(body, sandesh, no, activity_classname);


                // Posted straight through the manager, because notify(int, Notification) would do
                // the same thing.
                getManager().notify(no, notif);
            } else {

                // Same views as the O branch; only the builder type and the way the views are
                // attached differ.
                RemoteViews smallView = new RemoteViews(getPackageName(), R.layout.notification_shown_st);
                smallView.setImageViewResource(R.id.image, getlogo());
                smallView.setTextViewText(R.id.title, body);

                NotificationCompat.Builder notification = null;

                if (type_noti.equals("bt")) {

                    // setContent attaches the collapsed custom view on the compat builder.
                    notification = new NotificationCompat.Builder(context)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setGroup("" + group)
                            .setContent(smallView);
                } else {
                    RemoteViews bigView = new RemoteViews(getPackageName(), R.layout.notification_shown_bi);
                    bigView.setImageViewResource(R.id.image, getlogo());
                    bigView.setTextViewText(R.id.title, body);
                    bigView.setImageViewBitmap(R.id.imgg, LargeIcon(image));

                    notification = new NotificationCompat.Builder(context)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setGroup("" + group)
                            .setContent(smallView)
                            .setCustomBigContentView(bigView);


                }

                Notification notif = notification.build();

                // Below O there is no channel, so this flag is what makes the notification play
                // the default sound.
                notif.defaults |= Notification.DEFAULT_SOUND;

                // Here the check matters: below KITKAT the priority is left as built.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    notif.priority |= Notification.PRIORITY_MAX;
                notif.flags |= Notification.FLAG_AUTO_CANCEL;
                notif.flags |= Notification.FLAG_SHOW_LIGHTS;

                notif.contentIntent = resultPendingIntent(body, sandesh, no, activity_classname);


                getManager().notify(no, notif);


            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the notification, then posts it under id; a later post with the same id replaces it.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void notify(int id, Notification.Builder notification) {
        getManager().notify(id, notification.build());
    }

    public void notify(int id, Notification notification) {
        getManager().notify(id, notification);
    }

    /**
     * Decodes R.mipmap.logo into a new Bitmap on every call; this is the large icon on every pre-O
     * path.
     */
    private Bitmap getlogo1() {
        return BitmapFactory.decodeResource(getResources(), getlogo());
    }

    // Loads the image at the given URL, falling back to the app logo
    private Bitmap LargeIcon(String media_url) {
        Bitmap bm = null;
        bm = BitmapFactory.decodeResource(getResources(), getlogo());

        // Strings of 5 characters or fewer count as having no URL, so "" or "null" give the logo.
        // A null string throws here, and the caller's catch drops the whole notification.
        if (media_url.length() > 5) {
            try {
                // MalformedURLException is an IOException, so a text such as "abcdefg" with no
                // scheme falls back to the logo through the catch.
                URL servicesurl = new URL(media_url);
                InputStream content = (InputStream) servicesurl.getContent();
                // decodeStream returns null when the bytes are not a decodable image. That null is
                // returned as is, because only IOException leads to the logo.
                bm = BitmapFactory.decodeStream(content);
                content.close();
                return bm;
            } catch (IOException e) {
                e.printStackTrace();
                return BitmapFactory.decodeResource(getResources(), getlogo());

            }
        } else {
            return BitmapFactory.decodeResource(getResources(), getlogo());

        }
    }

    /**
     * Fetches the system NotificationManager once and reuses it, so every path through this helper
     * posts through the same instance.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * Compat text style: the title replaces the normal title when expanded, the summary text is
     * the line under it, and big_text is the expanded body.
     */
    public NotificationCompat.BigTextStyle bigtext(String Title, String Summary_text, String big_text) {
        NotificationCompat.BigTextStyle bigtextt = new NotificationCompat.BigTextStyle();
        bigtextt.setBigContentTitle(Title).setSummaryText(Summary_text).bigText(big_text);
        return bigtextt;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public Notification.BigTextStyle bigtext1(String Title, String Summary_text, String big_text) {
        Notification.BigTextStyle bigtextt = new Notification.BigTextStyle();
        bigtextt.setBigContentTitle(Title).setSummaryText(Summary_text).bigText(big_text);
        return bigtextt;
    }

    public NotificationCompat.BigPictureStyle bigimg(String title, String Summary_text, String media_url) {
        // The picture comes from LargeIcon, so a short or failing URL shows the app logo as the
        // big picture.
        return new NotificationCompat.BigPictureStyle().setBigContentTitle(title).bigPicture(LargeIcon(media_url));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public Notification.BigPictureStyle bigimg1(String title, String Summary_text, String media_url) {
        // Unlike the compat version, this sets the summary line under the picture as well.
        return new Notification.BigPictureStyle().setBigContentTitle(title).setSummaryText(Summary_text).bigPicture(LargeIcon(media_url));
    }

    /**
     * Wraps set_intent's activity intent in a back stack built from the parent activities that
     * activity_classname declares, so Back from the opened screen goes to its parent rather than
     * out of the app.
     */
    public PendingIntent resultPendingIntent(String body, String message, int no, Class<?> activity_classname) {
        Intent resultIntent = set_intent(context, no, body, message, activity_classname);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(activity_classname);
        stackBuilder.addNextIntent(resultIntent);
        // The request code is the low 32 bits of the current time in milliseconds, so calls made
        // in different milliseconds get distinct PendingIntents and FLAG_UPDATE_CURRENT does not
        // overwrite the extras of an earlier notification's intent; two calls in the same
        // millisecond share one.
        return stackBuilder.getPendingIntent((int) System.currentTimeMillis(), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Opens link in whatever app handles VIEW for that URI; no parent stack is added.
     */
    public PendingIntent resultPendingIntent1(String link) {
        Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(resultIntent);
        return stackBuilder.getPendingIntent((int) System.currentTimeMillis(), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * body goes into the extra "title" and message into "message"; Notification_bm passes its
     * sandesh as message. "idd" carries the notification id and "Noti_add" is always 1.
     * CLEAR_TOP closes activities above an existing instance of the target.
     */
    public Intent set_intent(Context context, int no, String body, String message, Class<?> activity_classname) {
        Intent resultIntent = new Intent(context, activity_classname);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.putExtra("message", message);
        resultIntent.putExtra("title", body);
        resultIntent.putExtra("idd", no);
        resultIntent.putExtra("Noti_add", 1);
        return resultIntent;
    }

    /**
     * Builds a tap action for activity_classname whose intent carries "type" = "dn" and body as
     * "title", again with a time-based request code.
     */
    public PendingIntent resultPendingIntent1(String body, Class<?> activity_classname) {
        Intent resultIntent = set_intent1(context, 0, body, activity_classname);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(activity_classname);
        stackBuilder.addNextIntent(resultIntent);
        return stackBuilder.getPendingIntent((int) System.currentTimeMillis(), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Sets CLEAR_TOP so that activities above an existing instance of the target are closed, then
     * adds "type" = "dn" and "title" = body.
     */
    public Intent set_intent1(Context context, int no, String body, Class<?> activity_classname) {
        Intent resultIntent = new Intent(context, activity_classname);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.putExtra("type", "dn");
        resultIntent.putExtra("title", body);
        return resultIntent;
    }

    /**
     * Posts the daily reminder unless "remaind_daily" is nonzero. Its large icon is a 100×100
     * bitmap drawn here with today's day number over a three-letter month on a green circle.
     * Tapping opens Opening_Activity with "loadadd" = 1.
     */
    public void generateNotification(Context context) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        Paint paint1 = new Paint();

        // xPos is 100 / 2 = 50; text is centred on it by the CENTER alignment set below.
        int xPos = (canvas.getWidth() / 2);
        paint.setTextSize(30);

        // ascent is negative, so this lowers the baseline to centre the digits vertically. For
        // instance, with ascent -28 and descent 7, yPos = 50 - (-21 / 2) = 60.5, cast to 60.
        int yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));

        paint1.setColor(Color.parseColor("#4f7514"));
// Make the circle Anti Aliased
        paint1.setAntiAlias(true);

        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
// Draw the circle on canvas background
        canvas.drawCircle(xPos, yPos, 40, paint1);
        canvas.drawText("" + day, xPos, yPos, paint);
        // Calendar.MONTH is zero-based, so 0 is January and 11 is December; exactly one of these
        // twelve checks matches.
        if (month == 0) {
            canvas.drawText("JAN", xPos, yPos + 20, paint);
        }
        if (month == 1) {
            canvas.drawText("FEB", xPos, yPos + 20, paint);
        }
        if (month == 2) {
            canvas.drawText("MAR", xPos, yPos + 20, paint);
        }
        if (month == 3) {
            canvas.drawText("APR", xPos, yPos + 20, paint);
        }
        if (month == 4) {
            canvas.drawText("MAY", xPos, yPos + 20, paint);
        }
        if (month == 5) {
            canvas.drawText("JUN", xPos, yPos + 20, paint);
        }
        if (month == 6) {
            canvas.drawText("JLY", xPos, yPos + 20, paint);
        }
        if (month == 7) {
            canvas.drawText("AUG", xPos, yPos + 20, paint);
        }
        if (month == 8) {
            canvas.drawText("SEP", xPos, yPos + 20, paint);
        }
        if (month == 9) {
            canvas.drawText("OCT", xPos, yPos + 20, paint);
        }
        if (month == 10) {
            canvas.drawText("NOV", xPos, yPos + 20, paint);
        }
        if (month == 11) {
            canvas.drawText("DEC", xPos, yPos + 20, paint);
        }
        Intent intent = new Intent(context, Opening_Activity.class);
        intent.putExtra("loadadd", 1);
        // With CLEAR_TOP and SINGLE_TOP, an existing Opening_Activity on top of the stack is
        // reused and receives this intent as a new intent rather than being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The fixed request code 100 means each daily reminder replaces the previous
        // PendingIntent's extras through FLAG_UPDATE_CURRENT.
        PendingIntent pIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri s1 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // On O and later each day's reminder gets a new id and group from the clock, so earlier
        // ones stay; below O the fixed id 100 replaces the last one.
        int noty = (int) System.currentTimeMillis();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Notification.Builder notification = new Notification.Builder(context, PRIMARY_CHANNEL)
                    .setContentTitle("How is Your Day?")
                    .setContentText("Age Calculator")
                    .setAutoCancel(true)
                    .setLargeIcon(bitmap)
                    .setSound(s1)
                    .setContentIntent(pIntent)
                    .setSmallIcon(R.drawable.agecalculatornotificationicon)
                    .setGroup(noty + "");
            // A stored value of 0 allows posting, and any other value suppresses it; the same key
            // also gates the vibration below.
            if (sp1.getInt(context, "remaind_daily") == 0)
                notify(noty, notification);
        } else {
            Notification.Builder notification = new Notification.Builder(context)
                    .setContentTitle("How is Your Day?")
                    .setContentText("Age Calculator")
                    .setAutoCancel(true)
                    .setLargeIcon(bitmap)
                    .setSound(s1)
                    .setContentIntent(pIntent)
                    .setSmallIcon(R.drawable.agecalculatornotificationicon);
            // The manager is taken from the passed context here, not from getManager.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (sp1.getInt(context, "remaind_daily") == 0)
                notificationManager.notify(100, notification.build());
        }
        if (sp1.getInt(context, "remaind_daily") == 0) vibrate(context);

    }

    /**
     * Posts a birthday or anniversary reminder for from_name when "remaindme" is 0, then sets an
     * alarm for e_mon/e_day of next year at 7:00. notf serves as notification id, group and alarm
     * request code, so each event keeps its own notification and alarm. e_mon is 1-based, e_day is
     * the day of month, and e_year is the event's year.
     */
    public void generateNotification1(Context context, String from_name, String event_type, int e_year, int e_mon, int e_day, int notf) {
        Intent intent = new Intent(context, Navigation.class);
        intent.putExtra("gotopg", true);

        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // When "remaindme" is nonzero, nothing is posted and no alarm is set, so the yearly chain
        // for this event stops.
        if (sp1.getInt(context, "remaindme") == 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Every event uses request code 0, so all these reminders share one PendingIntent; its
            // extras are identical, so sharing changes nothing.
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri s1 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.logo);
            // Only the exact text "Birthday Date" gives birthday wording; any other event_type is
            // treated as an anniversary.
            if (event_type.equals("Birthday Date")) {


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    // The age is the current year minus e_year: if e_year is 30 less than year,
                    // the text reads "Turns 30 Today".
                    Notification.Builder notification = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle("Birthday/Anniversary Notifications")
                            .setContentText(from_name + "'s\t Birthday,Turns\t" + (year - e_year) + "\tToday")
                            .setAutoCancel(true)
                            .setLargeIcon(bitmap)
                            .setSound(s1)
                            .setContentIntent(pIntent)
                            .setSmallIcon(R.drawable.agecalculatornotificationicon)
                            .setGroup(notf + "");
                    notify(notf, notification);
                } else {
                    Notification.Builder notification = new Notification.Builder(context)
                            .setContentTitle("Birthday/Anniversary Notifications")
                            .setContentText(from_name + "'s\t Birthday,Turns\t" + (year - e_year) + "\tToday")
                            .setAutoCancel(true)
                            .setLargeIcon(bitmap)
                            .setSound(s1)
                            .setContentIntent(pIntent)
                            .setSmallIcon(R.drawable.agecalculatornotificationicon);
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // e_mon is compared with month + 1 because Calendar.MONTH is zero-based: e_mon
                    // 3 matches month 2.
                    if ((e_mon == month + 1) && (e_day == day)) notificationManager.notify(notf, notification.build());
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    // The count is year - e_year + 1, so an e_year 5 less than the current year
                    // gives 6 "Blossom years"; today's date follows as day/month/year with a
                    // 1-based month.
                    Notification.Builder notification = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle("Birthday/Anniversary Notifications")
                            .setContentText(from_name + "'s\t Anniversary ," + (year - e_year + 1) + "\tBlossom years" + "\t(" + day + "/" + (month + 1) + "/" + year)
                            .setAutoCancel(true)
                            .setLargeIcon(bitmap)
                            .setSound(s1)
                            .setContentIntent(pIntent)
                            .setSmallIcon(R.drawable.agecalculatornotificationicon)
                            .setGroup(notf + "");
                    notify(notf, notification);
                } else {
                    Notification.Builder notification = new Notification.Builder(context)
                            .setContentTitle("Birthday/Anniversary Notifications")
                            .setContentText(from_name + "'s\t Anniversary ," + (year - e_year + 1) + "\tBlossom years" + "\t(" + day + "/" + (month + 1) + "/" + year)
                            .setAutoCancel(true)
                            .setLargeIcon(bitmap)
                            .setSound(s1)
                            .setContentIntent(pIntent)
                            .setSmallIcon(R.drawable.agecalculatornotificationicon);
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if ((e_mon == month + 1) && (e_day == day)) notificationManager.notify(notf, notification.build());
                }

            }
            // Below O the reminder is posted only on its day, as above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || ((e_mon == month + 1) && (e_day == day))) vibrate(context);
            // Schedule the reminder for the same date next year at 7:00
            calendar.set(Calendar.MONTH, e_mon - 1);
            calendar.set(Calendar.YEAR, year + 1);

            // Calendar is lenient by default, so e_day 29 with e_mon 2 in a year without 29
            // February rolls over to 1 March.
            calendar.set(Calendar.DAY_OF_MONTH, e_day);

            calendar.set(Calendar.HOUR_OF_DAY, 7);
            calendar.set(Calendar.MINUTE, 00);
            calendar.set(Calendar.SECOND, 00);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // MyReceiver gets the event's notf in the extra "req" when the alarm fires.
            Intent intent12 = new Intent(context, MyReceiver.class);
            intent12.putExtra("req", notf);
            // notf as request code keeps each event's alarm separate; setting another alarm with
            // the same notf replaces the earlier one.
            PendingIntent PintentRL = PendingIntent.getBroadcast(context, notf, intent12, PendingIntent.FLAG_UPDATE_CURRENT);
            // RTC_WAKEUP wakes the device at that wall-clock time. From KITKAT on, set() may
            // deliver the alarm late in a batch, and alarms do not survive a reboot.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), PintentRL);


        }
    }


    /**
     * The Settings dialog's "vibrate" choice: one buzz as a reminder or the daily notification is
     * shown. The Vibrator service works on every version, where a channel made without vibration
     * ignores a builder's pattern.
     */
    private void vibrate(Context context) {
        // The buzz lasts 500 milliseconds and only happens when the stored "vibrate" flag is true.
        if (sp1.getBoolean(context, "vibrate"))
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
    }

    /**
     * The same drawable serves as the small icon on every path, including the reminders that name
     * it directly.
     */
    private int getSmallIcon() {
        return R.drawable.agecalculatornotificationicon;
    }

    private int getlogo() {
        return R.mipmap.logo;
    }
}
