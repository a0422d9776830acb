/*
 * Shows Android alert, text-entry and progress dialogs for game code that runs off the UI thread.
 * Callers fill the shared static title, message, default text and button labels. runDialog then
 * either posts a message code to a Handler (0 text entry, 1 up to three buttons, 2 one button, 4
 * and 5 show and hide progress) and spins until a button listener clears the waiting flag, or
 * builds the dialog directly and returns at once. The button listeners store the pushed index in
 * result and, for non-blocking dialogs, hand off to onDialogResult, which may exit the game or
 * push input event 14. reset must run before any blocking dialog or progress call so that the
 * handler exists.
 */
package app;

import alterforce.jewellust_lite.R;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import data.CryptoUtils;
import game.jewellustjrn.GameState;

public class DialogHelper
{
   /**
    * Set before a dialog is shown and cleared by whichever button is pressed; it is volatile so
    * the spinning caller thread sees the write made on the UI thread.
    */
   static volatile boolean waiting = false;
   /**
    * Index of the last pushed button (0 positive, 1 neutral, 2 negative); it keeps its old value
    * until the next press.
    */
   static int result = -1;
   /**
    * Copied from the text box only when the positive button of a text-entry dialog is pushed.
    */
   static String enteredText = "";

   /**
    * Seconds left before the progress dialog is hidden automatically; 0 means no countdown is
    * running.
    */
   private static float progressValue = 0.0f;
   /**
    * A value of 1 makes the next non-blocking button press exit the game; onDialogResult puts any
    * other value back to 0.
    */
   private static int dialogMode = 0;
   private static String title = "";
   private static String message = "";
   private static String defaultText = "";
   /**
    * Slot 0 labels the positive button, 1 the neutral button and 2 the negative button; an empty
    * label hides that button.
    */
   private static String[] buttonLabels = new String[3];
   
   private static Handler handler = null;
   
   /**
    * Creates the handler on the calling thread, so this must be called on a thread with a Looper,
    * normally the UI thread, because the Handler() constructor binds to that thread's Looper.
    */
   public static void reset()
   {
      createHandler();
      buttonLabels = new String[3];
   } //end reset
   
   /**
    * Show a dialog with a text entry box
    * @param title The dialog title
    * @param message The dialog text
    * @param defaultText Default text in box
    * @param ok Text for OK button
    * @param cancel Text for Cancel button
    * @return Result, 0 for OK, 1 for cancel. Do not return until the user pushes a button!
    */
   public static int showTextEntry(String title, String message, String defaultText, String ok, String cancel)
   {
      DialogHelper.title = title;
      DialogHelper.message = message;
      DialogHelper.defaultText= defaultText;
      
      buttonLabels[0] = ok;
      buttonLabels[1] = cancel;
      buttonLabels[2] = "";
      
      // Message code 0 selects the inflated text-entry layout, and since blocking is fixed to true
      // the call waits for a press; the typed text is then read with getEnteredText.
      return runDialog(0, true);
   } //end showTextEntry
   
   /**
    * Shows a dialog.
    * @param title Dialog title
    * @param message Dialog text
    * @param ok Text for OK button
    * @param cancel Text for Cancel button, if shown
    * @param extra Text label for extra button, if shown
    * @param cancelable Whether to show the dialog through the handler and block until it is closed
    * @return Index of which button was pushed
    */
   public static int showDialog(String title, String message, String ok, String cancel, String extra, boolean cancelable)
   {
      // dialogMode 0 means that a button press never exits the game.
      dialogMode = 0;
      return runDialogWithButtons(title, message, ok, cancel, extra, cancelable);
   } //end showDialog
   
   public static int showDialogMode(String title, String message, String ok, String cancel, String extra, boolean cancelable, int mode)
   {
      dialogMode = mode;
      return runDialogWithButtons(title, message, ok, cancel, extra, cancelable);
   }

   public static int showConfirm(String title, String message, String ok)
   {
      // Blocks until the single button is pushed, so the returned result is 0.
      return showOkDialog(title, message, ok, true);
   }
   
   public static int showOkDialog(String title, String message, String ok, boolean cancelable)
   {
      DialogHelper.title = title;
      DialogHelper.message = message;
      
      buttonLabels[0] = ok;
      buttonLabels[1] = "";
      buttonLabels[2] = "";
      
      // Code 2 shows a message-only dialog with just the positive button, because the other two
      // labels are empty.
      return runDialog(2, cancelable);
   } //end showOkDialog
   
   public static void showProgress(String message, float seconds)
   {
      DialogHelper.message = message;
      handler.sendEmptyMessage(4);
      // A positive value arms the countdown in updateProgress; 0 or less leaves the dialog up
      // until hideProgress is called.
      progressValue = seconds;
   } //end showProgress
   
   public static void hideProgress()
   {
      // Zeroing first keeps updateProgress from calling hideProgress a second time.
      progressValue = 0;
      handler.sendEmptyMessage(5);
   } //end hideProgress

   public static void postDelayed(Runnable runnable, int delayMilliseconds)
   {
      // Runnables posted before reset has created the handler are dropped.
      if(handler != null)
         handler.postDelayed(runnable, delayMilliseconds);
   }

   public static void updateProgress(float updateTime)
   {
      // Example: seconds 1.0 with updates of 0.4 leaves 0.6, then 0.2, then -0.2; that last value
      // is clamped to 0 and the dialog is hidden on the third call.
      if(progressValue > 0)
      {
         progressValue -= updateTime;
         if(progressValue <= 0)
         {
            progressValue = 0;
            hideProgress();
         }
      }
   }
   
   public static String getEnteredText()
   {
      return enteredText;
   }
   
   private static int runDialog(int num, boolean cancelable)
   {
      waiting = true;
      
      // Blocking path: the dialog is built on the handler's thread while this thread busy-waits on
      // waiting, so calling it on that same thread would never return, because the message could
      // not be handled.
      if(cancelable)
      {
         handler.sendEmptyMessage(num);
         
         while(waiting)
            Thread.yield();
      }
      else
      {
         // Non-blocking path: the dialog is built on the current thread, which must then be the UI
         // thread, and the method returns without waiting; the listener later calls
         // onDialogResult.
         showAlert(num, cancelable);
      }
      
      // For a non-blocking dialog this is the result of an earlier dialog, or -1 if no button has
      // been pressed yet.
      return result;
   } //end runDialog
   
   private static int runDialogWithButtons(String title, String message, String ok, String cancel, String extra, boolean cancelable)
   {
      DialogHelper.title = title;
      DialogHelper.message = message;
      
      buttonLabels[0] = ok;
      buttonLabels[1] = cancel;
      buttonLabels[2] = extra;
      
      // Code 1 shows the message with whichever of the three buttons have non-empty labels.
      return runDialog(1, cancelable);
   } //end runDialogWithButtons

   /* ALERT DIALOG */

   private static void createHandler()
   {
      handler = new Handler()
      {
         // Handler mechanism to show alert from a non-UI thread
         public void handleMessage(Message m)
         {
            DialogHelper.handleMessage(m);
         } // end handleMessage
      };
   } //end createHandler

   static void handleMessage(Message m)
   {
      // Codes 4 and 5 manage the shared loading dialog; every other code is passed to showAlert as
      // a blocking dialog mode.
      switch(m.what)
      {
         case 4:
            // Indeterminate and not cancelable by the user, so it stays up until code 5 arrives.
            GameState.loadingDialog = ProgressDialog.show(GameState.activity, "", message, true, false);
            break;
         case 5:
            if(GameState.loadingDialog != null)
            {
               GameState.loadingDialog.dismiss();
               GameState.loadingDialog = null;
            }
            break;
         default:
            showAlert(m.what, true);
      }
   } //end handleMessage
   
   public static void showAlert(int mode, boolean waitForResponse)
   {
      EditText entry = null;
      
      AlertDialog.Builder builder = new AlertDialog.Builder(GameState.activity);
      
      // Only mode 0 inflates the text-entry layout; any other mode shows the message as plain
      // text.
      if(mode == 0)
      {
         LayoutInflater inflater = LayoutInflater.from(GameState.activity);
         
         View view = null;
         
         try
         {
            view = inflater.inflate(R.layout.alert_dialog_text_entry, null);
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
         }
         
         TextView label = (TextView) view.findViewById(R.id.profilename_view);
         entry = (EditText) view.findViewById(R.id.profilename_edit);
         
         entry.addTextChangedListener(new TextWatcher()
         {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable text)
            {
               String value = text.toString();
               
               boolean cutOff = false;
               
               // shorten the text while its encoded form is too long
               while(CryptoUtils.toBytes(value).length >= 35 && value.length() > 0)
               {
                  value = value.substring(0, value.length() - 1);
                  cutOff = true;
               }
               
               if(cutOff)
               {
                  // Replacing the whole text fires this watcher again on the shortened value.
                  text.clear();
                  text.insert(0, value);
               }
               
               // remove '^' characters
               for(int i = 0; i < text.toString().length(); i++)
               {
                  char c = text.charAt(i);
                  
                  if(c == '^')
                  {
                     text.replace(i, i + 1, "");
                  }
               }
            }});
         
         label.setText(message);
         entry.setText(defaultText);
         
         builder.setView(view);
      }
      else
      {
         builder.setMessage(message);
      }
      
      builder.setIcon(R.drawable.icon_small);
      
      builder.setTitle(title);
      // The dialog cannot be dismissed with the back key or an outside tap, so only a button press
      // clears waiting.
      builder.setCancelable(false);
      
      // Copied into finals so that the anonymous listeners can capture them.
      final EditText finalEntry = entry;
      final boolean finalWait = waitForResponse;
      
      builder.setPositiveButton(buttonLabels[0], new DialogInterface.OnClickListener()
      {
         public void onClick(DialogInterface dialog, int whichButton)
         {
            if(finalEntry != null)
            {
               enteredText = finalEntry.getText().toString();
            }
            
            result = 0;
            // Clearing waiting releases the caller spinning in runDialog.
            waiting = false;
            
            if(!finalWait)
            {
               DialogHelper.onDialogResult(2);
            }
         }});
      // Empty labels skip the button, so the buttonLabels entries must not be null.
      if(buttonLabels[1].length() != 0)
      {
         builder.setNeutralButton(buttonLabels[1], new DialogInterface.OnClickListener()
         {
            public void onClick(DialogInterface dialog, int whichButton)
            {
               result = 1;
               waiting = false;
               
               if(!finalWait)
               {
                  DialogHelper.onDialogResult(2);
               }
            }});
      }
      if(buttonLabels[2].length() != 0)
      {
         builder.setNegativeButton(buttonLabels[2], new DialogInterface.OnClickListener()
         {
            public void onClick(DialogInterface dialog, int whichButton)
            {
               result = 2;
               waiting = false;
               
               if(!finalWait)
               {
                  DialogHelper.onDialogResult(2);
               }
            }});
      }
      
      builder.show();
   } // end showAlert
   
   static void onDialogResult(int option)
   {
      // Only option 2 is acted on. In mode 1 the game exits and no input event is sent; otherwise
      // the mode is reset and event 14 is pushed to the input queue if one exists, and
      // consumeEvents never marks that type as consumed.
      switch(option)
      {
         case 2:
         {
            switch(dialogMode)
            {
               case 1:
                  GameState.exitGame();
                  return;
               default:
                  dialogMode = 0;
                  break;
            }
            
            break;
         }
      }
      
      if(InputHandler.instance != null)
         InputHandler.instance.pushSimpleEvent(14, 0);
   } // end onDialogResult
   
} // end class
