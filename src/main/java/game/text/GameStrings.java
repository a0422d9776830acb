/*
 * Holds the game's user-facing English text as one public static array, where each message is
 * identified by its position rather than by a key. The array takes in menu labels, download and
 * license messages, purchase and profile messages, tutorial hints, mission goals and booster
 * descriptions. Many entries carry printf-style placeholders such as %s, %d, %02d and %%, so
 * callers must supply matching arguments. Some entries also begin with a caret and eight hex
 * characters, and those sequences must be kept verbatim. Entries named "_reserved", "reserved NN"
 * or left empty only hold their slots, so every later index keeps its value.
 */
package game.text;

/**
 * Texts used in the game.
 */
public class GameStrings {
	/**
	 * The trailing // numbers give the index of the entry they follow; for example, //5 sits on
	 * "No" because entries 0 through 5 run "_undefined string", "Jewellust", "Ok", "Cancel",
	 * "Yes", "No". The last entry, "reserved 16", is index 401, so the array holds 402 entries and
	 * any other index throws ArrayIndexOutOfBoundsException. Entry 314 is two literals joined with
	 * + and takes only one index. Equal texts such as "Exit" at 6, 30 and 38 are still separate
	 * slots. To add text, replace a reserved slot or append at the end; inserting or deleting
	 * shifts every later index.
	 */
	public static final String texts[] = {
		"_undefined string", //0

		"Jewellust",
		"Ok",
		"Cancel",
		"Yes",
		"No", //5

		"Exit",
		"Retry",

		"_Menu",
		"_Save&Exit",
		"_Quit the game?",

		"_Campaign", //11
		"_Survival",
		"_empty",
		"Would you like to enable downloading over cellular connections? Depending on your data plan, this may cost you money.",
		"If you choose not to enable downloading over cellular connections, downloading will automatically resume when wi-fi is available.",

		"Resume download", //16
		"Wi-Fi settings",
		"Verifying Download",
		"XAPK File Validation Complete. Select OK to exit.",
		"XAPK File Validation Failed.",

		"Pause Download", //21
		"Resume download",
		"Cancel",
		"Cancel Verification",
		"Resource download is interrupted. It will continue next time you launch the game.",

		"Installer database error. Please reinstall the application and try again.", //26
		"Resources were downloaded ok, please restart the app.",
		"File check fails. Please reinstall the application and try again.",
		"Skip",
		"Exit",

		"Downloading resources", //31
		"Time remaining",
		"%s KB/s",
		"...restoring...",
		"Sorry, but it seems that you are not licensed to use this game\nor some Google Play error has occurred. If you are sure you've\npurchased it, please retry later.",

		"Find on Google Play", //36
		"Application can't connect to Google Play server.\nPlease check network settings and try again.",
		"Exit",
		"Retry",
		"License check error. Possibly corrupt package.",

		"Exception while obtaining a license. Please\ntry one more time or restart phone and check again.", //41
		"Error: can't bind to Google Play service on this device!",

		"_reserved",
		"_reserved",
		"_reserved",

		"_reserved", //46
		"_reserved",
		"_reserved",
		"_reserved",
		"_reserved",

		"_reserved", //51
		"_reserved",
		"_reserved",
		"_reserved",
		"_reserved",

		"_reserved",		//56
		"_reserved",
		"_reserved",
		"_reserved",
		"_reserved",

		"_reserved", //61
		"_reserved",

		"Lives", //63
		"Meteors",
		"Exchangers",
		"_reserved",
		"_reserved",

		"Hammers", //68
		"Big Bangs",
		"Scarabs",
		"Rainbow Spheres",
		"_reserved",

		"_reserved", //73
		"Snowballs",
		"_reserved",
		"_reserved",
		"_reserved",

		"_reserved", //78
		"_reserved",
		"_reserved",
		"_reserved",
		"_reserved",

		"_reserved", //83
		"_reserved",
		"_reserved",
		"_reserved",
		"_reserved",

		"_reserved", //88
		"_reserved",
		"_reserved",
		"_reserved",
		"_reserved",

		"_reserved", //93

		"Coins", //94
		"Seconds",
		"Moves",
		"",
		"Watch video",

		"Seconds", //99
		"Moves",
		"Moves",
		"",
		"_reserved",

		"_reserved", //104
		"_reserved",
		"_reserved",
		"_reserved",
		"_reserved",

		"Iap error:", //109
		"Iap store error:",
		"Iap purchase error:",
		"Your profile has been successfully updated!",
		"Your profile has been successfully updated!",

		"We have found your profile (missions passed: %d) saved from another device! Do you want to copy it or use existing (missions passed: %d)?", //114
		"We have found your profile in our cloud (missions passed: %d)! Copy it or use existing (missions passed: %d)?",
		"From cloud",
		"Existing",
		"Copy",

		"Please restart the game!", //119
		"Congratulations! All your lives are restored, welcome back to game!",
		"Jewellust lives restored!",
		"Congratulations!\nYou get: %s (%d)",
		"Congratulations!\nYou get",

		"Please wait", //124
		"Downloading profiles: data from server will completely replace your local data. Continue?",
		"Profile restore error (%s). Check your network settings.",
		"Profile was restored successfully!",
		"Please wait while downloading the profile...",

		"No profile is found on the server", //129
		"Get profile from server",

		"Bingo! Pharaoh's Roulette is waiting for you! Play and win valuable prizes!", //131
		"Pharaoh's Roulette is waiting for you!",
		"One of Treasure Troves is open! Go on and get the prize!",
		"The Treasure Trove is open",

		"Hello, %s!\nHere our journey begins.\nMysteries and discoveries\nare waiting for you!", //135
		"Tap on the first chip and may\nthe favor of Ra be upon you!",
		"Congratulations! You get\nthe Magic Crystal.\nIt opens the Treasure Trove!",
		"If you win,\nyou'll get a valuable prize.\nIf you lose, you can retry\nonly after 30 minutes. No lives will be spent!",
		"Get the specified amount of score\npoints before your moves run out",

		"Collect gems\nof specified color", //140
		"Light up the sun.\nTurn on all the rays by\nbursting gems around them",
		"Break the lattice to\nget the treasure.\nBurst gems near the bars",
		"_reserved",
		"Gather all mosaic tiles\nuntil the time runs out",

		"To win the mission you must\nbreak all the granite blocks.\nBurst gems near them!", //145
		"Break all quartz plates",
		"With the Hammer you can\nbreak any gem",
		"The Big Bang can be charged\nup to 3 power levels",
		"The Scarab collects gems and\ncreates a Super Bonus",

		"You can see available\nmagic spells here.\nThey can be used\nanytime", //150
		"Tap a spell button and slide\nyou finger over the playing field\nto throw the Meteor",
		"You can use the Exchanger spell\nto swap any couple of gems within\na line or a row",
		"With the Rainbow Sphere\nyou can burst all the gems\nof the same color",
		"The Chameleon Stone turns into\nthe gem of the most suitable color\nand gives extra time or additional move.\nIt can be swapped with any neighbor",

		"When the Freezer is burst, the game freezes for some time. During this time, you can swap gems freely", //155
		"Igniter destroys all gems of\nthe same color plus four gems\naround each of them",
		"Swap the Chameleon Stone and the\nBomb to get the Igniter",
		"Inductor is being charged\nby bursting gems nearby and\ngenerates a Super Bonus",
		"Boosters (Hammer and others) are being charged during the game. Once booster is charged, you can use it",

		"You spend only one booster per round. Boosters are being recharged during play and can be used again and again.", //160
		"If you do not use the booster during the game round, it won't be spent at all",
		"Only two boosters can be\ntaken into the game.\nChoose the most suitable for you. If you do not use it,\nthe booster won't be spent",
		"Snowball freezes the game field",
		"Put 3 gems together\nto burst them\n^ff40aaff[+3 score points]",

		"4 in a row, T or L combinations\ncreate a random Bonus\n^ff20ff80[+10 score points]", //165
		"Put 5 in a row to create\nSuper Bonus\n^ffff6080[+25 score points]",
		"Combine different Bonuses\nto create a Super Bonus\n^ffff6020[+15 score points]",
		"_Help 5",
		"_Help 6",

		"_Help 7", //170
		"Game over",
		"Goals are not achieved",
		"The Crystal is not unlocked",
		"You have pressed Quit button",

		"replay", //175
		"next",
		"play",
		"Mission #%d",
		"Buy coins",

		"Watch", //180
		"Not enough coins.",
		"Products are not loaded.",
		"Check network and try again later.",
		"You are out of moves!",

		"You are out of time!", //185
		"give up",
		"BUY",
		"You're about to buy",
		"You score: %d / rank: #%d",

		"You haven't pass this mission yet", //190
		"You score: %d",
		"Treasury Trove",
		"If you win,\nyou'll get a valuable prize.\nIf you lose, you can retry\nonly after 30 minutes.\nNo lives will be spent!",
		"Treasury Trove #%d",

		"Choose Boosters", //195
		"This Booster is not unlocked yet. Play more levels to get it",
		"left: %02d:%02d:%02d",
		"Sound",
		"Music",

		"Tutorial", //200
		"Notify when lives are restored",
		"Notify about game events",
		"Language",
		"Please restart the game\nto apply language settings",

		"Are you sure you want to\nexit and lose one life?", //205
		"Are you sure you want to exit?",
		"Are you sure you want to\nexit and lose one life?",
		"Are you sure you want to exit?",
		"win",

		"go to map", //210
		"please enter your name",
		"rename",
		"_Missions passed: %d",
		"_Total Score: %d",

		"coming soon", //215
		"Press the stone plates and guess the right order to get the Magic Crystal - the key to the Treasury Trove. No lives will be spent!",
		"You have %d moves to complete this mission.",
		"You have %d seconds to complete this mission.",
		"Collect %d points.",

		"Collect all mosaic tiles.", //220
		"Break all quartz plates.",
		"Break all stones.",
		"Help the lotuses to bloom.",
		"Goal #%d: %s",

		"Collect %d red gems.", //225
		"Collect %d orange gems.",
		"Collect %d yellow gems.",
		"Collect %d green gems.",
		"Collect %d blue gems.",
		"Collect %d magenta gems.",
		"Collect %d white gems.",

		"You are out of lives!", //232
		"Unlock\nthe treasure!",
		"Make the\nsun shine!\nLight up\nevery ray.",
		"Unchain the\nHorus Medallion.",
		"moves",

		"There are no boosters available yet.\nPass more missions to get them", //237
		"REFILL",
		"Boosters Forge",
		"Hammer recharge speed\n+50%",
		"Hammer recharge speed\nx2",

		"50% instant recharge\nchance", //242
		"Big Bang recharge\nspeed x2",
		"Top Big Bang level\nat the beginning",
		"Scarab recharge speed\n+25%",
		"Scarab recharge speed\n+50%",

		"Scarab recharge speed\nx2", //247
		"Snowball freezing\ntime +50%",
		"Tap to reset\nall improvements\nand to get all medallions\nback",
		"Are you sure you want to\nreset all improvements?",
		"Not enough medallions",

		"Touch an icon to\nsee the description", 	//252
		"Do you enjoy the Journey?\nDrop us a line, it won't\ntake more than a minute!",
		"I like it!",
		"I'm not satisfied",
		"Later",

		"Don't remind me", //257
		"Collect\nscore points",
		"Journey",
		"Loss",
		"Win",

		"Good", //262
		"Great!",
		"Perfect!",
		"Refill",
		"score",

		"moves", //267
		"^b0206020Touch the window header to\n^b0206020deselect the icon",
		"Touch medallion button to open the Booster Forge",
		"Here you can spend your medallions to improve boosters",
		"One or more of your friends have joined you in Jewellust Adventure!",

		"No invite reward. Invalid Referrer!", //272
		"No invite reward. Already invited!",
		"No invite reward. Profile already exists!",
		"Tell the world about Jewellust!",
		"Every time someone comes into\nthe game using your link, you both\nget %d coins for free!",

		"Share link has been copied successfully", //277
		"Use this link to install Jewellust Adventure and get free coins!",
		"Error: share referrer id unknown. Try later.",
		"Select app to share the link",
		"Welcome to Jewellust, we hope you'll enjoy the journey!",

		"Invite your friends and get free coins!", //282
		"Collect %d black pearls.",
		"Please enter your promo code",
		"Error:  you have already activated this promo code!",
		"Error: wrong promo code!",

		"Error: this promo code will become valid later.",	//287
		"Error: this promo code is expired.",
		"Error: activation count of this code exceeds limit.",
		"Your promo code is accepted!",
		"Gold pack",

		"The game makes profile backups to prevent data corruption, that's why it needs SD-card access. Allow?",	//292
		"Error: storage access is not granted! Please check 'STORAGE' in permissions and try again!",
		"^ffff6c00'Jewellust Journey'\nnow turns into\n^ff2daf00'Jewellust Adventure'!\nImproved graphics, new levels and\n^ff8b2700 100 extra coins as a gift!\nPlease install\n^ff2daf00'Jewellust Adventure'\nto continue.",
		"Your profile is successfully saved to your external memory: ",
		"External memory backup failed.",	//296

		"Your profile is successfully sent to cloud. Restore code is copied to clipboard. Use it (Settings->Promo Code) if you have problems importing your profile in Jewellust Adventure: ",	//297
		"Cloud backup failed.",				//298
		"Error: no external memory found!",	//299
		"Open file error: ",				//300
		"File write error: ",				//301
		"File close error: ",				//302
		"Error: profile is empty! Try to download it from cloud (Settings->Get profile from server).",//303
		"Error: no user ID found! ",		//304
		"Error: profile data error!",		//305
		"Backup profile",					//306
		"Please wait, we're saving your profile to cloud...",	//307

		"^ff2daf00'Jewellust Adventure'\n(the newer version of the game)\nis found.\nLaunch it?",	//308
		"No profile found! If you want to import your 'Jewellust Journey' profile, please grant 'STORAGE' permission to 'Jewellust Journey' and try again. Go to setings?",		//309
		"No profile found! If you want to import your 'Jewellust Journey' profile, please launch 'Jewellust Journey', tap 'Backup profile' in 'Settings' and try again. Launch it?", //310
		"No profile found! If you want to import your 'Jewellust Journey' profile, please grant 'STORAGE' permission to 'Jewellust Adventure' and try again. Go to setings?", //311

		"Please check network settings and try again.", 	//312
		"RESET", 											//313

		"While you pass missions, you win Medallions of Horus. Spend them to improve boosters." +
		" Anytime you can reset improvements and get back medallions to upgrade boosters in a different way",	//314

		"You get a Medallion of Horus. Go on and get more medallions to unlock new abilities!",					//315

		"^ffff8020CONGRATULATIONS!\nYou've passed\ninitial missions!\n\nYou get the prize.",	//316
		"^ffff8020Welcome to\n^ffff8020Jewellust Adventure!\n\n\nYou get the prize.",		//317

		"Gold Hammer", 	//318

		"LIFE LIMIT EXTENDER",												//319

		"_reserved",

		"_reserved", 	//321
		"_reserved",
		"_reserved",
		"_reserved",
		"_reserved",

		"_reserved", 	//326
		"_reserved",
		"_reserved",
		"_reserved",
		"_reserved",

		"_reserved", 	//331
		"_reserved",
		"_reserved",
		"_reserved",
		"_reserved",

		"_reserved", 	//336
		"_reserved",

		"Hammers will never end!", 	//338
		"Increases max\nlives count to\n7 lives (instead of 5)",
		"_reserved",
		"_reserved",
		"_reserved",

		"_reserved", 	//343
		"_reserved",
		"_reserved",
		"_reserved",
		"_reserved",

		"_reserved", 	//348
		"_reserved",
		"_reserved",
		"_reserved",
		"_reserved",

		"_reserved", 	//353
		"_reserved",
		"_reserved",
		"_reserved",
		"_reserved",

		"Check purchases", 	//358
		"You get: %s (%d)",
		"You are not charged.",
		"Promo code",
		"Normally you can accumulate up to 5 lifes. If you buy the LIFE LIMIT EXTENDER, storage capacity is increased to 7 lives. This purchase is bound to your Google Play account and is available even after reinstall.",

		"", //363
		"",
		"",
		"", //366

		"Release the\nMagic\nAmulet", 										//367
		"Burst gems in the marked cells to open or close the locks", 		//368
		"The Magic Amulet will be released when every lock is opened", 		//369
		"Destroy all Golden Brooches",										//370
		"Golden Brooch is similar to the stone block but it can be moved",	//371
		"One-time %d%% personal discount!",									//372
		"You've got one-time discount for %s. Hurry up, offer is valid only one day!",//373
		"You get a personal gift!", //374
		"%s are spent.\nGet more!",//375
		"Bronze plates are movable but cannot be broken",//376
		"The Fiery Ray can vaporize Bronze plates",//377
		"Destroy all Bronze plates",//378
		"OR", //379
		"you also get 7 lives", //380
		"Buy Magic Spells", //381

		"you also get +1 move", //382
		"you also get +%d seconds", //383

		"Collect %d pyramids", //384
		"Collect %d spiders", //385

		/*
		 * App banners
		 */

		"Installing apps by the advertising links, you will also support developers", //386

		"Support the game by installing apps from ad banners.", //387

		"Ads will disappear after you buy any pack of gold coins", //388

		/*
		 * Game helper texts
		 */

		"More than 3 gems give Bonus,  5 in a row – a Super Bonus!", //389

		"Mix different neighbour Bonuses to create a Super Bonus!", //390

		"The Hammer and other boosters are spent only for the first time usage in the game mission",

		"Boosters are rechargeable and can be used repeatedly",

		"The Exchanger spell is cheap but very useful for sometimes", 	//393

		"reserved 09",

		"reserved 10", 	//395

		"reserved 11",

		"reserved 12", 	//397

		"reserved 13",

		"reserved 14", 	//399

		"reserved 15",

		"reserved 16"

		};
}
