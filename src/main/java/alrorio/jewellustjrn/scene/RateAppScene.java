/*
 * Decides when to ask for a rating and handles the prompt's buttons, keeping its counters in a
 * private SharedPreferences file. onStart, called per launch, counts launches, records the
 * first-launch time and sets the static canRate flag. tryShowRate and onStop also require profile
 * value 2 to be at least minDays, and tryShowRate shows set 14 only when no other set is active.
 * Each prompt button hides set 14; three of them stop future prompts, and the fourth rewinds the
 * launch count.
 */
package alrorio.jewellustjrn.scene;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.Locale;

import app.InputEvent;
import game.engine.SpriteManager;
import game.jewellustjrn.GameState;
import game.jewellustjrn.Viewport;
import game.text.Messages;

public class RateAppScene extends GuiSet 
{
	private static int minLaunches = 2;
	private static int minDays = 12;
	private static int launchesAfterLater = 5;
	private static int launchesAfterNo = 4;
	private static boolean canRate = false;

	public static void onStart()
	{
		// Reset first, so an early return or any exception leaves canRate false.
		canRate = false;
		
		try
		{
			final SharedPreferences prefs = GameState.activity.getSharedPreferences("rateappplease", Context.MODE_PRIVATE);

			// After a final choice, launches are no longer counted.
			if(prefs.getBoolean("dontshowagain", false))
				return;

			final SharedPreferences.Editor editor = prefs.edit();

			// get times app was launched

			long launchCount = prefs.getLong("launch_count", 0) + 1;
			// The incremented count, and a first-launch time stored only when none was saved, are
			// committed before the check, so each launch is counted whether or not it qualifies.
			editor.putLong("launch_count", launchCount);

			// get date of first launch

			Long dateFirstLaunch = prefs.getLong("date_firstlaunch", 0);

			if(dateFirstLaunch == 0)
			{
				dateFirstLaunch = System.currentTimeMillis();
				editor.putLong("date_firstlaunch", dateFirstLaunch);
			}

			//Wait at least 2 days before showing the notification
			
			editor.commit();

			// canRate needs at least launchesAfterLater (5) launches and minLaunches (2) times
			// 86,400,000 ms, that is 172,800,000 ms or two days, since the first launch; the
			// product fits in an int.
			if(launchCount >= launchesAfterLater && System.currentTimeMillis() >= (dateFirstLaunch + (minLaunches * 24 * 60 * 60 * 1000)))
			{
				canRate = true;
			}
		}
		catch(Exception e)
		{
		}

	}

	public static boolean onStop()
	{
		// Same test as tryShowRate, without the active-set check.
		return GameState.profile.getProfileValue(2) >= minDays && canRate;
	}
	
	public static void resetRateCounter()
	{
		// Shows the prompt directly, without checking or changing any counter.
		GuiSetManager.get().show(14);
	}
	
	public static boolean tryShowRate()
	{
		boolean result = false;
		
		if(GameState.profile.getProfileValue(2) >= minDays && canRate 
				&& !GuiSetManager.get().hasActiveGuiSet())
		{
			GuiSetManager.get().show(14);
			result = true;
		}
		
		return result;
	}
	
	@Override
	public void onInit() 
	{
		super.onInit();		
	}
	
	@Override
	public void activate() 
	{
		super.activate();
	}
	
	@Override
	public void afterLoad() 
	{			
		SpriteManager.setPositionXY(getIndex(0), -Viewport.designWidth/2, 600.0f);
		
		playIntro(new int[] {14,14,7,9,5,10,8,11});		
	}

	public void openStore()
	{
		Intent intent;
		
        try 
        {
            // The store app's scheme is tried first; if no activity handles it, the same id is
            // opened as a web page.
            intent = buildStoreIntent("market://details");
            GameState.activity.startActivity(intent);
        }
        catch (ActivityNotFoundException anfe) 
        {
            intent = buildStoreIntent("http://play.google.com/store/apps/details");
            GameState.activity.startActivity(intent);
        }
	}

	private Intent buildStoreIntent(String url)
	{
		// The link is the given base followed by ?id= and this app's package name.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
				String.format(Locale.ENGLISH, "%s?id=%s", url, GameState.activity.getPackageName())));
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		
		return intent;
	}

	@Override
	protected boolean onInput(InputEvent event)
	{	
		// type 20: button event
		if(event.type == 20 && event.x == -1)
		{	
			switch(event.code)
			{
			// Stops future prompts, then opens a support page in a browser, ignoring any failure
			// to start it.
			case 7:		
				GuiSetManager.get().hide(14);
				final SharedPreferences prefs = GameState.activity.getSharedPreferences("rateappplease", Context.MODE_PRIVATE);
				
				SharedPreferences.Editor editor = prefs.edit();
				if(editor != null)
				{
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				
				try 
				{
					Intent emailIntent = new Intent(Intent.ACTION_VIEW); 
				    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
					emailIntent.setData(Uri.parse("http://gamestudio.example/support"));
					GameState.activity.startActivity(emailIntent);
				} 
				catch (Exception e) 
				{					
				}
				
				break;
				
			case 5:
				GuiSetManager.get().hide(14);
				
				final SharedPreferences prefs2 = GameState.activity.getSharedPreferences("rateappplease", Context.MODE_PRIVATE);
								
				editor = prefs2.edit();
				// Stores 5 minus 4, so launch_count becomes 1; the next onStart makes it 2, and
				// the fourth launch from now reaches 5 and can qualify again if profile value 2
				// still passes.
				editor.putLong("launch_count", launchesAfterLater-launchesAfterNo);
				
				editor.commit();
				
				break;
			case 8:
				GuiSetManager.get().hide(14);
				
				final SharedPreferences prefs3 = GameState.activity.getSharedPreferences("rateappplease", Context.MODE_PRIVATE);
								
				editor = prefs3.edit();
				editor.putBoolean("dontshowagain", true);
				editor.commit();
				
				break;
				
			// Rating stops future prompts before leaving for the store.
			case 14:
				GuiSetManager.get().hide(14);

				final SharedPreferences prefs4 = GameState.activity.getSharedPreferences("rateappplease", Context.MODE_PRIVATE);
								
				editor = prefs4.edit();
				if(editor != null)
				{
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				
				openStore();

				break;
			}
		}
	
		// Every event is forwarded to onEvent and reported as consumed.
		onEvent(event);
		
		return true;	
	}

	@Override
	protected void onFinishShow() 
	{
	}

	@Override
	protected void onUpdate(float dt) 
	{
	}

	@Override
	protected void setup(int stage) 
	{
		showCenterText(getIndex(0));
		
		getElement(4).setTextAndUpdate(Messages.getString(252));
		getElement(15).setTextAndUpdate(Messages.getString(253));
		
		getElement(12).setTextAndUpdate(Messages.getString(254));
		getElement(6).setTextAndUpdate(Messages.getString(255));
		getElement(13).setTextAndUpdate(Messages.getString(256));
		
		getGroup(16).getAnimator().playFile("girl_rate", 1, 0, 0.0f);
	}

	@Override
	protected void onStartHide() 
	{		
		scheduleEffects(getIndex(0));
	}

}
