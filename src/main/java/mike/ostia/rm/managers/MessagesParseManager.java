/*
 * Sends a text message to another user as a Parse push on the channel named by the receiver, after
 * reading the user's message count through ParseUserManager. setMessageDetails must be called
 * before sendPushMessage. When the count allows sending, an AsyncTask validates the fields, builds
 * the JSON payload and starts the push. Invalid data and a failed count lookup both reach the
 * listener as onMessageNotValid(0).
 */
package mike.ostia.rm.managers;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.parse.ParseException;
import com.parse.ParsePush;
import com.parse.SendCallback;

import mike.ostia.rm.autostop.BuyerOpenActivity;
import mike.ostia.rm.bai.MyProductIds;
import mike.ostia.rm.bai.ParseUserDataListener;
import mike.ostia.rm.message.MessageSenderListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagesParseManager {

    private String receiver;
    private Context context;
    private String sender;
    private String message;

    public MessagesParseManager(Context context){
        this.context = context;
    }

    /**
     * receiver is trimmed, so it must not be null. sender is not trimmed, so sender "ann" and
     * receiver " ann " compare equal after trimming and isDataValid rejects them.
     */
    public void setMessageDetails(String sender, String message, String receiver) {
        this.message = message;
        this.receiver = receiver.trim();
        this.sender = sender;
    }

    private boolean isDataValid(){
        return sender != null && receiver != null
                && message != null && message.length() > 0 && !sender.equals(receiver);
    }

    public void sendPushMessage(final MessageSenderListener listener){
        ParseUserManager.getParseUserData(new ParseUserDataListener() {
            @Override
            public void onParseUserDataRetrievedWithError(ParseException exception) {
                listener.onMessageNotValid(0);
            }

            @Override
            public void onParseDataRetrieved(int[] parseData) {
                // A count of zero or less opens BuyerOpenActivity instead of sending, and the
                // listener is not called on that path.
                if(parseData[MyProductIds.messagesIndex()] <= 0){
                    Intent alertIntent = new Intent(context, BuyerOpenActivity.class);
                    alertIntent.putExtra("buyer_opener", 0);
                    context.startActivity(alertIntent);
                }else{
                    SendParseMessageAsync messageSender = new SendParseMessageAsync();
                    messageSender.setListener(listener);
                    messageSender.execute();
                }
            }
        });
    }

    private class SendParseMessageAsync extends AsyncTask<Void,Void,String>{

        private static final String TAG = "MessageSender";
        private MessageSenderListener listener;

        public void setListener(MessageSenderListener listener){
            this.listener = listener;
        }

        @Override
        protected String doInBackground(Void... params) {
            String channel;
            if(isDataValid()){
                JSONObject messageData = createJSONObject();
                ParsePush push = new ParsePush();
                push.setChannel(receiver);
                // The push expires after 3600 seconds, one hour, if it has not been delivered by
                // then.
                push.setExpirationTimeInterval(3600L);
                push.setData(messageData);
                push.sendInBackground(new SendCallback() {
                    @Override
                    public void done(ParseException parseException) {
                        if(parseException==null){
                            decrementMessages();
                        }
                    }
                });
                // The receiver is returned as soon as the push is started, so onMessageSentToUser
                // does not confirm delivery. A failed send only skips decrementMessages.
                channel = receiver;
            }else{
                channel = null;
            }
            return channel;
        }

        /**
         * Starts the service for the ACTION_UPDATER action with update 0. setPackage limits the
         * intent to this app, which Android requires for service intents.
         */
        private void decrementMessages() {
            Intent updateIntent = new Intent();
            updateIntent.setAction("mike.ostia.rm.ACTION_UPDATER");
            updateIntent.putExtra("update", 0);
            updateIntent.setPackage(context.getPackageName());
            context.startService(updateIntent);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(result == null){
                listener.onMessageNotValid(0);
            }else{
                listener.onMessageSentToUser(result);
            }
        }
    }

    /**
     * Example: sender "ann" and message "hi" give message "hi " and alert " ann: hi ". On
     * JSONException the method returns null.
     */
    private JSONObject createJSONObject(){
        JSONObject object = new JSONObject();
        try {
            object.put("action", "mike.ostia.rm.autostop.SEND_MESSAGE");
            object.put("message", message + " ");
            object.put("alert", " " + sender + ": " + message + " ");
            object.put("receiver", " " + receiver);
            object.put("sender", " " + sender);
        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }

}
