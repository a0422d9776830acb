/*
 * A splash screen that shows the logo layout and reads a target package name from StringDecoder.
 * If that package is installed, a confirm dialog offers to launch it; otherwise the main activity
 * opens after 500 ms. Yes launches the package after 50 ms, falling back to the main activity if
 * there is no launch intent or an exception occurs; No opens the main activity. Each path finishes
 * the splash activity.
 */
package game.jewellustjrn;

import alterforce.jewellust_lite.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import game.text.Messages;
import game.text.StringDecoder;
import game.engine.EngineUtils;

public class SplashActivity extends Activity {

	private static int mainDelayMs = 500; // delay before opening the main screen, ms
	private static int launchDelayMs = 50; // delay before launching the target package, ms
	
	/**
	 * Static and assigned in onCreate before any method reads it.
	 */
	static String targetPackage = ""; // package offered for launch
			
    protected final AlertDialog createConfirmDialog()
    {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		String str = Messages.get(307);
		
		// A marker substring is removed from message 307 before it is shown.
		String new_str = str.replace("^ff2daf00", "");
		
		// The dialog cannot be cancelled, so the user must pick one of the two buttons, labelled
		// by messages 3 and 4.
		builder.setMessage(new_str).setCancelable(false).setIcon(android.R.drawable.ic_dialog_info)
    	    .setPositiveButton(Messages.get(3), new DialogInterface.OnClickListener()
    	    {
    	    	@Override
    	    	public void onClick(DialogInterface dialog, int id)
    	    	{
    	    	    launchGame();
    	    	}
    	    })
    	    .setNegativeButton(Messages.get(4), new DialogInterface.OnClickListener()
    	    {
    	    	@Override
    	    	public void onClick(DialogInterface dialog, int id)
    	    	{
    	    	    openMainScreen();
    	    	}
    	    });
    	
		return builder.create();
    }
    
    protected void openMainScreen() 
    { 	
		// The no-argument Handler posts to the creating thread's Looper, here the UI thread;
		// finish removes the splash from the back stack.
		new Handler().postDelayed
		(  
	        new Runnable()
	        {
	        	@Override
	        	public void run()
	        	{
	        		Intent mainIntent = new Intent(SplashActivity.this, main.class);
	        		SplashActivity.this.startActivity(mainIntent);
	        		SplashActivity.this.finish();
	        	}
	        }, 
	        mainDelayMs
	    );
    } 
    
    protected void launchGame() 
    { 	
		new Handler().postDelayed
		(  
	        new Runnable()
	        {
	        	@Override
	        	public void run()
	        	{
	        		// flag stays false both when the package has no launch intent and when
	        		// launching throws, and either case opens the main activity.
	        		boolean flag = false;
	        		
	        		try
	        		{	        			
	        			PackageManager manager = getPackageManager();
	        			Intent intent = manager.getLaunchIntentForPackage(targetPackage);
		                if (intent != null)
		                {
		                	startActivity(intent);
		                	SplashActivity.this.finish();
		                	flag = true;
		                }
	        		}
	        		catch (Exception e)
	        		{
	        			e.printStackTrace();
	        		}
	        		
	        		if (flag == false)
	        		{
		        		Intent mainIntent = new Intent(SplashActivity.this, main.class);
		        		SplashActivity.this.startActivity(mainIntent);
		        		SplashActivity.this.finish();
	        		}
	        	}
	        }, 
	        launchDelayMs
	    );
    }  
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.logo);
        targetPackage = StringDecoder.getString(590);
        // setLanguage runs with the current language before any message text is read for the
        // dialog.
        Messages.setLanguage(Messages.getLanguage());
        
        boolean flag = false;
        
        if (EngineUtils.isPackageInstalled(SplashActivity.targetPackage, this) == true)
		{
            // If building or showing the dialog throws, flag stays false and the main screen opens
            // instead.
            try
            {
            	Dialog dialog = createConfirmDialog();
        		if (dialog != null)
        		{
        			dialog.show();
        			flag = true;
        		}      		
            }
            catch (Exception e)
            {
            	e.printStackTrace();
            }
        }
        
        if (flag == false)
        	openMainScreen();
    }
    
}
