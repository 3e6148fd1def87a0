package brinoria.agecalculator;

import android.content.Context;
import android.content.Intent;

/**
 * Holds the constants shared by the message broadcast below.
 */
public final class CommonUtilities {

    static final String SERVER_URL = "https://www.appserver.example/appgcm/gcmagecal/register.php";

    static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    static final String TAG = "Age Calculator GCM";


    /**
     * A receiver must register for this exact action to get the message extra sent by
     * displayMessage.
     */
    static final String DISPLAY_MESSAGE_ACTION ="brinoria.agecalculator.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        // Sent as an ordinary broadcast, so every receiver registered for the action gets it.
        context.sendBroadcast(intent);
    }

}
