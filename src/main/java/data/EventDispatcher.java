/*
 * A single process-wide hub that turns status codes into profile changes, dialogs and listener
 * callbacks. createInstance must run first, or getInstance returns null. Listeners are kept as
 * weak references and reached through dispatchEvent, which maps each event id to one callback.
 * handleServerCode is the main entry. For each status it may update and save GameState.profile,
 * show the message dialog in GUI set 8 or schedule a timer task, and it usually ends by
 * dispatching one event. Dialog answers later run the EventDispatcher$1 to $5 tasks, which save
 * the profile and dispatch a result event themselves.
 */
package data;

import alterforce.jewellust_lite.R;
import com.b.a.j;
import app.DialogHelper;
import app.FileSlots;
import game.engine.EngineUtils;
import game.jewellustjrn.GameState;
import game.jewellustjrn.LevelScene;
import game.jewellustjrn.MapLevel;
import game.jewellustjrn.SoundPlayer;
import game.jewellustjrn.StarRating;
import alrorio.jewellustjrn.scene.GuiSetManager;
import alrorio.jewellustjrn.scene.MessageScene;
import game.text.Messages;
import game.text.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EventDispatcher {
	/**
	 * Set once by createInstance and never reset in this class.
	 */
	private static EventDispatcher instance = null;
	
	/**
	 * Entries whose listener has been collected stay in the list; dispatchEvent skips them and
	 * only removeListener takes entries out.
	 */
	List<WeakReference<DispatchListener>> listeners = new ArrayList<WeakReference<DispatchListener>>();
	
	public static EventDispatcher getInstance(){
		return instance;
	}
	
	/**
	 * Repeated calls keep the first instance, so listeners registered on it are not lost.
	 */
	public static void createInstance(){
		if(instance==null){
			instance = new EventDispatcher();
		}
	}
	
	private EventDispatcher(){
		
	}
	
	/**
	 * No duplicate check is made: adding the same listener twice gives two entries, and each event
	 * then reaches it twice.
	 */
	public void addListener(DispatchListener listener){
		listeners.add(new WeakReference<DispatchListener>(listener));
	}
	
	/**
	 * Matching is by identity and removes only the first matching entry. Passing null removes the
	 * first entry whose listener has already been collected.
	 */
	public void removeListener(DispatchListener listener){
		int pos=-1;
		for(int i=0;i<listeners.size();i++){
			if(listeners.get(i).get() == listener){
				pos=i;
				break;
			}
		}
		if(pos != -1){
			listeners.remove(pos);
		}
	}
	
	/**
	 * Used for events that carry no code; listeners taking a code receive -1.
	 */
	private void dispatch(int res){
		dispatchEvent(res, -1);
	}
	
	// notifies every listener that is still alive about the given event type
	public void dispatchEvent(int res, int code){
		// Event ids map to callbacks: 0 start, 1 stop, 2 result, 4 refresh, 5 reset, 6 dismiss, 7
		// error, 8 purchase, 9 consume, 10 retry, 11 send complete, 12 failure; any other id
		// reaches no listener. A purchase result is logged once, whatever the number of listeners.
		if(res == 8){
			// Runs before the listener loop, so the purchase is logged even when no listener is
			// registered. It uses the pending SKU and profile values 4 and 2.
			Billing.logPurchase(code,
					DataStore.getInstance().getPendingSku(),
					GameState.profile.getProfileValue(4),
					GameState.profile.getProfileValue(2));
		}
		for(int i=0;i<listeners.size();i++){
			if(listeners.get(i).get()==null)continue;
			switch(res){
				case 6:
					listeners.get(i).get().onDismiss();
					break;
					
				case 1:
					listeners.get(i).get().onStop();
					break;
					
				case 0:
					listeners.get(i).get().onStart();
					break;
					
				case 4:
					listeners.get(i).get().onRefresh();
					break;
					
				case 5:
					listeners.get(i).get().onReset();
					break;
					
				case 7:
					listeners.get(i).get().onError(code);
					break;
					
				case 10:
					listeners.get(i).get().onRetry(code);
					break;
					
				case 12:
					listeners.get(i).get().onFailure(code);
					break;
					
				case 11:
					listeners.get(i).get().onSendComplete(code);
					break;
					
				case 8:
					listeners.get(i).get().onPurchase(code);
					break;
					
				case 9:
					listeners.get(i).get().onConsume(code);
					break;
					
				case 2:
					listeners.get(i).get().onResult(code);
					break;
					
				default:
					break;
			}
		}
	}
	
	private void logMessage(String msg){
		FileSlots.logDebug(msg);
	}
	
	// reacts to a result code reported by the server or the store
	public void handleServerCode(int status, int secondary, int timeout){
		// Each status triggers at most one direct dispatchEvent call. Some statuses only log, and
		// some leave the event to a dialog action that runs later.
		switch (status) {
			case -100:
			case -1:
			case 115:
				// For -1 and -100 the header is read back and written again before saving; 115
				// skips all profile work.
				if(status==-1 || status==-100){
					GameState.profile.writeHeader(GameState.profile.readHeader());
					GameState.saves.save(GameState.profile);
				}
				// The consume is logged only on the first pass while the profile is unsynced, but
				// logStatus runs on every -100.
				if(status==-100){
					if (!GameState.profile.isSynced()) {
						GameState.profile.markSynced();
						Billing.logConsume(secondary, GameState.profile.getProfileValue(4),
								GameState.profile.getProfileValue(2));
					}
					Billing.logStatus(secondary, GameState.profile.getProfileValue(4), GameState.profile.getProfileValue(2));
					ProfileStore2.updateLimits(true, DataStore.getInstance());
					if(DataStore.getInstance().isSecondaryEnabled()){
						// The reward for bit 9 is granted once. The amount is the decoded
						// levelLimits value minus the current bit-0 value. For example, a decoded
						// 5 with current 2 adds 3, while current 5 or more adds nothing but still
						// marks page byte 9.
						if (GameState.profile.getBitValue(9) == 0) {
							FileSlots.logDebug("Purchased LIFE_EXTENDER, saving to profile and rewarding user for that");
							GameState.profile.setPageByte(9, 1);
							int lives = GameState.profile.getBitValue(0);
							int amount = CryptoUtils.decodeValue(ProfileStore2.levelLimits) - lives;
							if (amount > 0) {
								GameState.cache.applyItemDelta(0, amount, true);
								// When the current level is 3, GUI set 5 is shown with the
								// scorer's level id.
								if (GameState.stateManager.getCurrentLevel() == 3) {
									GuiSetManager.get().showNow(5, StarRating.scorer.levelId);
								}
							}
							GameState.saves.save(GameState.profile);
						}
						// The map is refreshed only if level 2 is current and its map level is
						// visible.
						if (GameState.stateManager.getCurrentLevel() == 2) {
							MapLevel mapLevel = (MapLevel) GameState.stateManager.getLevel((byte) 2);
							if (mapLevel.visible) {
								mapLevel.refreshExtenderState();
								mapLevel.refreshCounters();
							}
						}
						GuiSetManager.get().hide(20);
					}
					
					// Page byte 10 is written and saved only once, while bit 10 is still zero.
					if (DataStore.getInstance().isPrimaryEnabled()&&
							GameState.profile.getBitValue(10) == 0) {
						GameState.profile.setPageByte(10, 1);
						GameState.saves.save(GameState.profile);
					}
				}
				// Progress reset and the delayed isSyncing task apply to -1 and -100 only; all
				// three statuses end with event 7.
				if(status==-1 || status==-100){
					GameState.cache.resetProgress();
					GameState.timer.schedule(this, new EventDispatcher$6(this), 1f);
				}
				dispatchEvent(7, status);
				break;
				
			// This runs the same one-time rewards as -100, without touching GUI sets 5 or 20. Only
			// -2 rewrites the header.
			case -12:
			case -2:
			case 14:
				if (status == -2) {
					GameState.profile.writeHeader(GameState.profile.readHeader());
					GameState.saves.save(GameState.profile);
				}
				ProfileStore2.updateLimits(true, DataStore.getInstance());
				if (DataStore.getInstance().isSecondaryEnabled()) {
					if (GameState.profile.getBitValue(9) == 0) {
						FileSlots.logDebug("Previously purchased LIFE_EXTENDER, but not saved to profile and user had not being rewarded for that");
						GameState.profile.setPageByte(9, 1);
						int lives = GameState.profile.getBitValue(0);
						int amount = CryptoUtils.decodeValue(ProfileStore2.levelLimits) - lives;
						if (amount > 0) {
							GameState.cache.applyItemDelta(0, amount, true);
						}
						GameState.saves.save(GameState.profile);
					}
					if (GameState.stateManager.getCurrentLevel() == 2) {
						MapLevel mapLevel = (MapLevel) GameState.stateManager.getLevel((byte) 2);
						if (mapLevel.visible) {
							mapLevel.refreshExtenderState();
							mapLevel.refreshCounters();
						}
					}
				}
				if (DataStore.getInstance().isPrimaryEnabled() &&
						GameState.profile.getBitValue(10) == 0) {
					FileSlots.logDebug("Previously purchased GOLD_HAMMER, but not saved to profile");
					GameState.profile.setPageByte(10, 1);
					GameState.saves.save(GameState.profile);
				}
				// The isSyncing retry is scheduled for -2 and 14 only, and only while pending
				// state is not cleared.
				if (!GameState.profile.isPendingCleared() && status != -12) {
					GameState.timer.schedule(this, new EventDispatcher$7(this), 1f);
				}
				dispatchEvent(9, status);
				break;
				
			// Status 3 marks the profile synced and logs the consume once, then saves and reports
			// a result event on every call.
			case 3:
				logMessage("Coins consumed but unconfirmed yet, updating value");
				if (!GameState.profile.isSynced()) {
					GameState.profile.markSynced();
					Billing.logConsume(secondary, GameState.profile.getProfileValue(4), GameState.profile.getProfileValue(2));
				}
				GameState.saves.save(GameState.profile);
				dispatchEvent(2, status);
				break;
			// Statuses 4, 6, 9, 10, 11, 12 and 13 all become retry events. Only 11 and 12 also log
			// the code's description.
			case 4:
			case 13:
				dispatchEvent(10, status);
				break;
			case 6:
				dispatchEvent(10, status);
				break;
			case 9:
			case 10:
				dispatchEvent(10, status);
				break;
			case 11:
			case 12:
				logMessage("Consume warning: " + DataStore.describeCode(status));
				dispatchEvent(10, status);
				break;
			// Items are reloaded before listeners get the reset event with code -1.
			case 20:
				GameState.cache.reloadItems();
				dispatch(5);
				break;
				
			// The error dialog text is built from message 108 and the status. Message 359 is added
			// on its own line for 101 and 102, but not for 103.
			case 101:
			case 102:
			case 103: {
				String suggestion = (status != 103) ?
						Messages.get(359) + "\n" :
						"";
				((MessageScene)GuiSetManager.get().getGuiSet(8)).show(
						EngineUtils.wrapText(Messages.get(108) + " (" + 
								status + ")\n" +
						suggestion + 
						DataStore.describeCode(status),32,5),
						Messages.get(1), null, false,null,null);
				GuiSetManager.get().show(8);
				dispatchEvent(8, status);
				break;
			}
				
			// Same layout as above with message 109, and message 182 is appended at the end.
			// Status 119 leaves out the 359 line.
			case 104:
			case 106:
			case 119: {
				String suggestion = (status != 119) ?
						Messages.get(359) + "\n" :
						"";
				((MessageScene)GuiSetManager.get().getGuiSet(8)).show(
						EngineUtils.wrapText(Messages.get(109) + " (" + 
								status + ")\n" + 
						suggestion + 
						DataStore.describeCode(status) + ". " +
						Messages.get(182),32,5),
						Messages.get(1), null, false,null,null);
				GuiSetManager.get().show(8);
				dispatchEvent(8, status);
				break;
			}
			// These statuses use DataStore.showMessage instead of GUI set 8. Status 107 reports
			// the purchase event with no message at all.
			case 105:
			case 108:
			case 118:
				DataStore.showMessage(DataStore.describeCode(status));
				dispatchEvent(8, status);
				break;
			case 107:
				dispatchEvent(8, status);
				break;
			// Status 109 always includes the 359 line and ends with message 36.
			case 109:
				((MessageScene)GuiSetManager.get().getGuiSet(8)).show(
								EngineUtils.wrapText(Messages.get(110) + " ("+
										status+")\n"+
										Messages.get(359)+"\n"+
										DataStore.describeCode(status)+".\n"+
										Messages.get(36),32,5),
							Messages.get(1), null, false,null,null);
				GuiSetManager.get().show(8);
				dispatchEvent(8, status);
				break;
			// Statuses 116 and 117 leave out the 359 line and end with message 118.
			case 116:
			case 117:
				((MessageScene)GuiSetManager.get().getGuiSet(8)).show(
								EngineUtils.wrapText(Messages.get(110) + " ("+
										status+")\n"+
										DataStore.describeCode(status)+".\n"+
										Messages.get(118),32,5),
							Messages.get(1), null, false,null,null);
				GuiSetManager.get().show(8);
				dispatchEvent(8, status);
				break;
			case 199:
				dispatchEvent(2, status);
				break;
				
			// After the refreshes, profile value 10 stores the time in whole seconds. For example,
			// 12,345,678 ms is stored as 12345 through integer division before the int cast.
			case 200:
			case 207:
				DataStore.getInstance().refreshSchedule();
				DataStore.getInstance().refreshServerUrl();
				DataStore.getInstance().refreshNotices();
				GameState.profile.clearPending();
				GameState.profile.setValue(10,
						(int)(FileSlots.timeMillis()/1000L));
				logMessage("Send profile finished and timestamp saved!");
				GameState.saves.save(GameState.profile);
				dispatchEvent(11, status);
				break;
			// Statuses 201 to 204, 208 and 209 only report a failure event.
			case 201:
				dispatchEvent(12, status);
				break;
			case 202:
			case 203:
			case 204:
				dispatchEvent(12, status);
				break;
				
			// The dialogs and pending cleanup run only while level 1, 2 or 3 is current. The
			// send-complete event is dispatched in every case.
			case 205:
			case 206:
				if(GameState.stateManager.getCurrentLevel() == 2 || 
						GameState.stateManager.getCurrentLevel() == 1 ||
						GameState.stateManager.getCurrentLevel() == 3){
					// For 206, message 113 is formatted with the pending status and profile value
					// 2. Its two answers run EventDispatcher$3 and EventDispatcher$4.
					if(status == 206){
						int balance = DataStore.getInstance().getPendingStatus();
						int records = GameState.profile.getProfileValue(2);
						String message = String.format(Locale.ENGLISH,
								Messages.get(113), 
								balance,
								records);
						String[] answers = {Messages.get(117),
											Messages.get(116)};
						String text = EngineUtils.wrapText(message,32,5);
						LevelScene.getInstance().skipText();
						((MessageScene)GuiSetManager.get().getGuiSet(8)).show(text, 
								answers[0], answers[1], false, new EventDispatcher$3(this, status),
								new EventDispatcher$4(this, status));
						GuiSetManager.get().show(8);
					}else if(DataStore.getInstance().getPendingStatus() > GameState.profile.getProfileValue(2)){
						String message = EngineUtils.wrapText(Messages.get(112),32,5);
						LevelScene.getInstance().skipText();
						((MessageScene)GuiSetManager.get().getGuiSet(8)).show(message,
								Messages.get(1), null, false, new EventDispatcher$5(this, status), null);
						GuiSetManager.get().show(8);
					}else if(!GameState.profile.isPendingCleared()){
						GameState.profile.clearPending();
						GameState.saves.save(GameState.profile);
					}
				}
				dispatchEvent(11, status);
				break;
			case 208:
				dispatchEvent(12, status);
				break;
			case 209:
				dispatchEvent(12, status);
				break;
			// If the balance is at most the records value, a two-answer dialog built from message
			// 114 is shown; for example balance 3 with records 5. Otherwise message 112 is shown
			// with a single button, because answers[1] stays null. Only the first answer gets an
			// action, and no event is dispatched here, so listeners hear of this status only
			// through EventDispatcher$1.
			case 210: {
				int balance = DataStore.getInstance().getPendingStatus();
				int records = GameState.profile.getProfileValue(2);
				DialogHelper.hideProgress();
				LevelScene.getInstance().skipText();
				MessageScene messageScene = (MessageScene)GuiSetManager.get().getGuiSet(8);
				String[] answers;
				String message;
				if(balance <= records){
					message = String.format(Locale.ENGLISH, Messages.get(114), balance, records);
					answers = new String[]{Messages.get(117), Messages.get(116)};
				}else{
					message = Messages.get(112);
					answers = new String[2];
					answers[0] = Messages.get(1);
				}
				messageScene.show(EngineUtils.wrapText(message,32,5), answers[0], answers[1], false,
						new EventDispatcher$1(this, status), null);
				if(GuiSetManager.get() != null){
					GuiSetManager.get().show(8);
				}
				break;
			}
			// Status 213 shows message 128. The other three format message 125 with the code
			// description. None of them dispatches an event.
			case 211:
			case 213:
			case 214:
			case 217: {
				DialogHelper.hideProgress();
				String msg = EngineUtils.wrapText(
						status==213?
								Messages.get(128):
								String.format(Messages.get(125),
										DataStore.describeCode(status)),32,5);
				LevelScene.getInstance().skipText();
				((MessageScene)GuiSetManager.get().getGuiSet(8)).show(
						msg,
						Messages.get(1), null, false, null
						, null);
				GuiSetManager.get().show(8);
				break;
			}
			// Pending state is cleared silently only for 226 when the pending status is below
			// profile value 2. For example, 226 with pending 4 and records 4 shows the message 112
			// dialog. Status 219 always shows message 111.
			case 219:
			case 226:
				if(DataStore.getInstance().getPendingStatus() < GameState.profile.getProfileValue(2) && 
						status != 219){
					if(!GameState.profile.isPendingCleared()){
						GameState.profile.clearPending();
						GameState.saves.save(GameState.profile);
					}
				}else{
					String msg = EngineUtils.wrapText(status == 219 ?
						Messages.get(111) :
						Messages.get(112),32,5); 
					LevelScene.getInstance().skipText();
					((MessageScene)GuiSetManager.get().getGuiSet(8)).show(
							msg,
							Messages.get(1), null, false, new EventDispatcher$2(this), null);
					GuiSetManager.get().show(8);
				}
				dispatchEvent(11, status);
				break;
				
			// The store is loaded before listeners receive the stop event.
			case 230:
				GameState.store.load();
				dispatch(1);
				break;
			// Statuses 231 to 235 and 237 to 239 only write a debug log.
			case 231:
				logMessage("Ranks: Server server error");
				break;
			case 232:
				logMessage("Ranks: Server offline");
				break;
			case 234:
				logMessage("Ranks: Server wrong data");
				break;
			case 235:
				logMessage("Ranks: no changes");
				break;
			case 236:
				// Achievements are initialized with the package name, version name and device id.
				// The settings then receive key 2 before listeners get the start event.
				GameState.achievements.initialize(
						GameState.activity.getPackageName(),
						EngineUtils.getVersionName(GameState.activity), 
						EngineUtils.getDeviceId(GameState.activity)
				);
				GameState.settings.update(
						GameState.achievements.getKey2()
				);
				dispatch(0);
				break;
			case 237:
			case 248:
				logMessage("Server error while retrieving static: " + status);
				break;
			case 238:
			case 249:
				logMessage("Server offline while retrieving static: " + status);
				break;
			case 239:
				logMessage("No changes in logic");
				break;
			// All of these statuses report a result event. Only 243 does extra work, and only when
			// runScript succeeds. The coin amount is the price of group 84's first entry, or 0 if
			// the group is absent, and the group must then hold at least one entry. The statistics
			// timer starts whenever runScript succeeds, even if no coins were awarded.
			case 240:
			case 241:
			case 243:
			case 244:
			case 245:
			case 246:
			case 260:
			case 271:
				if (status == 243 && DataStore.runScript(AdManager.decodedKey, false)) {
					int coins = GameState.cache.findGroup(84) != null ? GameState.cache.findGroup(84).entries.get(0).price : 0;
					if (coins > 0) {
						// Coins go to item 80. The award is then logged with profile values 1, 4
						// and 2, and a purchase sound plays.
						GameState.cache.applyItemDelta(80, coins, false);
						Billing.logCoinsAwarded(GameState.profile.getProfileValue(1), 
								GameState.profile.getProfileValue(4),
								GameState.profile.getProfileValue(2), 80, coins);
						SoundPlayer.instance.playSound(R.raw.item_purchased);
						
						FileSlots.logDebug("CBDELEGATE: "+String.format(Locale.ENGLISH,
								"SUCCESSFULLY awarded %d coins",	coins));
					}
					TimeManager.createStatisticsTimer();
				}
				dispatchEvent(2, status);
				break;
			case 242:
				TimeManager.createLifeTimer();
				break;
			// Stats, groups and items are reloaded in this order before the refresh event goes
			// out.
			case 247:
				GameState.stats.load();
				GameState.cache.loadGroups();
				GameState.cache.reloadItems();
				dispatch(4);
				break;
			case 250:
				logMessage("No changes in pricelist");
				break;
			case 251:
			case 252:
			case 253:
			case 254:
				// Only 251 reloads the state manager; 252 to 254 are accepted and ignored.
				if (status == 251) {
					GameState.stateManager.reload();
				}
				break;
			case 261:
				Billing.flush();
				break;
			case 281:
				Billing.logStatus(secondary, GameState.profile.getProfileValue(4), GameState.profile.getProfileValue(2));
				break;
			case 282:
				// Both operands are widened to long before subtracting, so large second counts do
				// not overflow. For example, timeout 100 with secondary 40 stores 60000.
				TimeManager.storeNetworkTime(timeout*1000L - secondary*1000L);
				break;
			case 283:
				// A positive value is stored in profile value 14 only when it differs from the
				// current one, so the profile is saved only on a change.
				if(secondary > 0 && GameState.profile.getProfileValue(14) != secondary){
					GameState.profile.setValue(14, secondary);
					GameState.saves.save(GameState.profile);
				}
				break;
			case 400:
				GameState.inventory.sync(true);
				break;
			case 410: {
				// A null result from getUpdateInfo ends the case with no action.
				String[] update = DataStore.getInstance().getUpdateInfo(GameState.profile.getStateByte(2));
				if (update != null) {
					int latestVersion = DataStore.getInstance().getLatestVersion();
					String packageName = DataStore.getInstance().getUpdatePackage();
					// The installed version is read from the named update package when that name
					// is non-empty and differs from this app's package; otherwise this app's own
					// version name is used.
					int installedVersion = EngineUtils.parseVersion(packageName != null && packageName.length() > 0
							&& !packageName.equals(GameState.activity.getPackageName())
							? EngineUtils.getPackageVersionName(GameState.activity, packageName)
							: EngineUtils.getVersionName(GameState.activity));
					// The notification and file are produced only when the latest version is
					// strictly newer. For example, 12 against 11 does so, while 11 against 11 does
					// nothing.
					if (latestVersion > installedVersion) {
						NotificationHelper notifier = new NotificationHelper(GameState.activity,
								GameState.profile.hasFlag(2),
								GameState.saves.loadKeys(), GameState.message);
						j extras = j.y();
						extras.a(StringDecoder.getString(485), Integer.valueOf(-1));
						extras.a(StringDecoder.getString(309), Integer.valueOf(106));
						extras.a(StringDecoder.getString(427), StringDecoder.getString(538)
								+ (packageName != null && packageName.length() > 0 ? packageName : GameState.activity.getPackageName()));
						notifier.buildAndPost(update[1], update[0], extras, 106, true, true, true, null);
						j record = j.y();
						record.a(StringDecoder.getString(485), Integer.valueOf(-1));
						record.a(StringDecoder.getString(424), update[1]);
						record.a(StringDecoder.getString(309), Integer.valueOf(107));
						record.a(StringDecoder.getString(426), Integer.valueOf(latestVersion));
						if (packageName != null && packageName.length() > 0) {
							record.a(StringDecoder.getString(227), packageName);
						}
						record.a(StringDecoder.getString(539), Integer.valueOf(installedVersion));
						record.a(StringDecoder.getString(427), StringDecoder.getString(538)
								+ (packageName != null && packageName.length() > 0 ? packageName : GameState.activity.getPackageName()));
						EngineUtils.writeFile(record.v(),
								CryptoUtils.fileNameFor(StringDecoder.getString(58) + StringDecoder.getString(542)), false);
					}
				}
				break;
			}
			// Any status not listed here changes nothing and dispatches no event.
			default:
				break;
		}
	}
	
	
}
