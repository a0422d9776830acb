/*
 * Holds one fixed-order table of display text with no methods of its own, which callers read by
 * array position, so an entry's place in the array is the key they depend on. Several entries are
 * printf-style patterns for String.format, and several contain embedded newline escapes that split
 * the text over lines.
 */
package game.text;

// German UI strings, looked up by index
public class GameStrings2 {
	/**
	 * The final modifier fixes only the array reference, so any code can still overwrite an
	 * element and every reader sees the change. Adding or removing an entry shifts every later
	 * index, so edits should replace text in place; repeated texts such as "Fortfahren" sit at
	 * separate indexes and each must stay. An index outside 0 to length-1 throws
	 * ArrayIndexOutOfBoundsException. Patterns need matching arguments: "Noch übrig:
	 * %02d:%02d:%02d" with 1, 5, 9 gives "Noch übrig: 01:05:09", and %d%% prints the number
	 * followed by a literal percent sign.
	 */
	public static final String messages[] = {
			"undefined string",			// 0
			"Jewellust",				// 1	
			"Ok",						// 2
			"Abbrechen",				// 3
			"Ja",						// 4
			"Nein",						// 5
			"Ende",						// 6
			"Wiederholen",				// 7
			"Menu", 					// 8
			"Save&Exit",				// 9
			"Quit the game?",			// 10
			"Campaign",					// 11
			"Survival",					// 12
			"empty",					// 13
			"Möchtest du das Herunterladen über eine mobile Verbindung aktivieren? Je nach Mobilfunkangebot kann dies Geld kosten.",		// [14]
			"Falls du dich entscheidest, das Herunterladen über eine mobile Verbindung nicht zu aktivieren, wird der Download automatisch weitergehen, sobald du mit dem W-LAN verbunden bist.",		// [15]
			"Fortfahren",				// [16]
			"W-LAN Einstellungen",		// [17]
			"Download überprüfen",		// [18]
			"XAPK Dateiprüfung vollständig. Wählen Sie OK zum verlassen.",		// [19]
			"XAPK Dateiprüfung fehlgeschlagen.",		// [20]
			"Unterbrechen",				// [21]
			"Fortfahren",				// [22]
			"Abbrechen",				// [23]
			"Überprüfung abbrechen",	// [24]
			"Das Herunterladen der Ressource wurde unterbrochen. Es wird fortgesetzt, wenn du das Spiel erneut startest.",		// [25]
			"Fehler in Installationsdatenbank. Bitte installiere die Anwendung neu und versuche es erneut.",		// [26]
			"Ressourcen wurden heruntergeladen. Bitte starte die App neu.",		// [27]
			"Dateiprüfung fehlgeschlagen. Bitte neu installieren und erneut versuchen.",		// [28]
			"Überspringen",				// [29]
			"Ende",				// [30]
			"Ressourcen werden heruntergeladen",				// [31]
			"Verbleibende Zeit",				// [32]
			"%s KB/s",				// [33]
			"... Wiederherstellen ...",				// [34]
			"Tut uns Leid, aber es sieht so aus, als ob du für dieses Spiel nicht lizenziert bist, es sei denn Google Play meldet einen Fehler. Wenn du sicher bist, dass du es gekauft hast, versuche es später erneut.",// 35
			"Findest du bei Google Play",				// 36
			"Die Anwendung kann sich nicht mit dem Google Play Server verbinden. Bitte überprüfe die Netzwerkeinstellungen und versuche es erneut.",// 37
			"Ende",				// [38]
			"Wiederholen",				// [39]
			"Lizenzprüfungsfehler. Möglicherweise beschädigtes Paket.",// 40
			"Ausnahme bei Erteilung einer Lizenz. Bitte versuche es noch einmal oder starte das Telefon neu und versuche es erneut.",// 41
			"Fehler: kann Google Play Dienst auf diesem Gerät nicht verbinden!",// 42
			"Handful of gold",		// 43
			"Purse of gold",		// 44
			"Jar of gold",			// 45
			"Bag of gold",			// 46
			"Chest of gold",		// 47
			"Wagon of gold",		// 48
			"reserved",				// 49
			"reserved",				// 50
			"reserved",				// 51
			"reserved",				// 52
			"reserved",				// 53
			"reserved",				// 54
			"reserved",				// 55
			"reserved",				// 56
			"reserved",				// 57
			"reserved",				// 58
			"reserved",				// 59
			"reserved",				// 60
			"reserved",				// 61
			"reserved",				// 62
			// The labels from here on run three above the entry's index.
			"Leben",				// 66
			"Meteore",				// 67
			"Wechsler",				// 68
			"reserved",				// 69
			"reserved",				// 70
			"Hammer",				// 71
			"Big Bangs",			// 72
			"Skarabäen",			// 73
			"Regenbogensphären",	// 74
			"reserved",				// 75
			"reserved",				// 76
			"Schneebälle",			// 77
			"reserved",				// 78
			"reserved",				// 79
			"reserved",				// 80
			"reserved",				// 81
			"reserved",				// 82
			"reserved",				// 83
			"reserved",				// 84
			"reserved",				// 85
			"reserved",				// 86
			"reserved",				// 87
			"reserved",				// 88
			"reserved",				// 89
			"reserved",				// 90
			"reserved",				// 91
			"reserved",				// 92
			"reserved",				// 93
			"reserved",				// 94
			"reserved",				// 95
			"reserved",				// 96
			"Münzen",				// 97
			"Sekunden",				// 98
			"Bewegungen",			// 99
			"",						// 100
			"Video anschauen",		// 101
			"Sekunden",				// 102
			"Bewegungen",			// 103
			"Bewegungen",			// 104
			"",						// 105
			"reserved",				// 106
			"reserved",				// 107
			"reserved",				// 108
			"reserved",				// 109
			"reserved",				// 110
			"reserved",				// 111
			"In-App Fehler:",		// 112
			"In-App Store Fehler:",	// 113
			"In-App-Kauf Fehler:",	// 114
			"Wir haben dein Profil in unserer Cloud gefunden!",	// 115
			"Wir haben dein Profil in unserer Cloud gefunden!",	// 116
			"Wir haben dein Profil auf einem anderen Gerät bei uns in der Cloud gefunden (Missionen: %d). Herunterladen oder bestehendes Profil nutzen (Missionen: %d)?",	// 117
			"Wir haben dein Profil in unserer Cloud gefunden (Missionen: %d). Herunterladen oder bestehendes Profil nutzen (Missionen: %d)?",	// 118
			"Aus der Cloud",		// 119
			"Existierend",			// 120
			"Kopieren",				// 121
			"Spiel bitte neu starten!",	// 122
			"Gratuliere! Alle deine Leben wurden wiederhergestellt, willkommen zurück!",	// 123
			"Jewellust Leben wiederhergestellt!",	// 124
			"Gratuliere!\nDu hast %s (%d).",	// 125
			"Gratuliere!\nDu hast",	// 126
			"Bitte warten",	// 127
			"Profile werden heruntergeladen: die Daten des Servers werden Ihre Daten überschreiben. Weiter?",	// 128
			"Profil wiederherstellen Fehler (%s). Überprüfen Sie Ihre Netzwerkeinstellungen.",	// 129
			"Profil wurde erfolgreich wiederhergestellt!",	// 130
			"Bitte warten Sie beim Herunterladen des Profils ...",	// 131
			"Kein Profil auf dem Server gefunden",	// 132
			"Profil wiederherstellen",	// 133
			"Bingo! Das Roulette des Pharaos ist eröffnet! Spielen und wertvolle Preise gewinnen!", // 134
			"Das Roulette des Pharaos wartet auf dich!", // 135
			"Eine Schatztruhe wurde geöffnet! Hol dir einen Preis!", // 136
			"Die Schatztruhe wurde geöffnet", // 137
			"Hallo, %s!\nHier beginnt deine Reise. Geheimnisvolle\nEntdeckungen warten auf dich!",  // 138
			"Tippe auf den ersten Chip.\nMöge die Gunst des Ra mit dir sein!", // 139
			"Gratuliere! Du besitzt den Magischen\nKristall, dieser öffnet die Schatzkiste!",	// 140
			"Wenn du gewinnst, erhältst du einen\nwertvollen Preis. Solltest du verlieren,\nkannst du es nach 30 Minuten erneut versuchen", // 141  
			"Erreiche die angegebene Menge an Spielpunkten, bevor du keine Bewegungen mehr hast", // 142
			"Sammle Edelsteine der angegebenen Farbe", // 143
			"Lass die Sonne leuchten.\nAktiviere alle Strahlen, indem du die\nEdelsteine um sie herum explodieren lässt", // 144
			"Breche durch das Gitter um zum Schatz zu kommen.\nLass die Edelsteine an den Stäben explodieren", // 145
			"reserved", // 146
			"Sammle alle Mosaiksteine bis die Zeit abgelaufen ist", // 147
			"Um die Mission zu gewinnen, musst du alle Granitblöcke zerstören.\nLass die Edelsteine neben ihnen explodieren!", // 148
		    "Zerstöre alle Quarzplatten", // 149
		    "Mit dem Hammer kannst du\njede Art von Edelstein zerstören", // 150
		    "Der Big Bang kann mit max.\n3 Stärke Leveln aufgeladen werden", // 151
		    "Der Skarabäus sammelt Edelsteine und\nermöglicht einen Super Bonus", // 152
		    "Hier siehst du die verfügbaren Zaubersprüche. Sie können jederzeit verwendet werden", // 153
		    "Tippe auf einen Zauberspruch und ziehe deinen Finger über das Spielfeld, um den Meteor zu schleudern", // 154
		    "Du kannst den Wechsler-Spruch nutzen, um zwei beliebige Edelsteine innerhalb einer Reihe oder Spalte zu tauschen", // 155
		    "Mit der Regenbogensphäre kannst du alle Edelsteine einer Farbe explodieren lassen.", // 156
		    "Der Chamäleonstein verwandelt sich in den Edelstein der passendsten Farbe, gibt dir extra Zeit oder zusätzliche Bewegungen. Er kann mit jedem Nachbar getauscht werden", // 157
		    "Explodiert der Freezer, wird das Spiel für einige Zeit eingefroren. Währenddessen kannst du weiter Edelsteine tauschen", // 158
		    "Der Zündstein zerstört alle Edelsteine einer Farbe und vier Steine um diese herum", // 159
		    "Tausche den Chamäleonstein und die Bombe um den Zündstein zu bekommen.", // 160
		    "Die Spule wird aufgeladen wenn Edelsteine in der Nähe explodieren, sie erzeugt einen Super Bonus", // 161
		    "Booster (z.B. Hämmer) werden während des Spiels aufgeladen. Sobald ein Booster aufgeladen ist kannst du ihn benutzen", // 162
		    "Du kannst nur einen Booster pro Runde nutzen. Booster werden während des Spiels aufgeladen und können wiederholt genutzt werden.", // 163
		    "Nimmst du einen Booster mit ins Spiel aber benutzt ihn nicht, bleibt dieser erhalten", // 164
		    "Nur zwei Booster können mit ins Spiel genommen werden. Wähle den passendsten für dich. Wenn du ihn nicht benutzt, wird er auch nicht aufgebraucht.", // 165
		    "Schneeball gefriert das Spielfeld", // 166
		    "Kombiniere 3 Edelsteine um\nsie explodieren zu lassen\n^ff40aaff[+3 Spielpunkte]", //167
		    "4 in einer Reihe, T oder L\nKombinationen ergeben\neinen zufälligen Bonus\n^ff20ff80[+10 Spielpunkte]", //168
		    "Kombiniere 5 in einer Reihe\num einen Super Bonus zu erhalten\n^ffff6080[+25 Spielpunkte]", //169
		    "Kombiniere verschiedene Boni\num einen Super Bonus zu erhalten\n^ffff6020[+15 Spielpunkte]", //170
		    "Help 5", //171
		    "Help 6", //172
		    "Help 7", //173
		    "Spiel verloren", // 174
		    "Ziele nicht erreicht", // 175
		    "Der Kristall ist nicht freigeschaltet", // 176
		    "Du hast den \"Ende\" gewählt.", // 177
		    "Wiederholen", // 178
		    "Weiter", // 179
		    "Start", // 180
		    "Mission #%d", // 181
		    "Münzen kaufen", // 182
		    "Anschauen", // 183
		    "Nicht genug Münzen.", // 184
		    "Produkte nicht geladen.", // 185
		    "Überprüfe deine Verbindung und versuche es später wieder.", // 186
		    "Du hast keine Bewegungen übrig!", // 187
		    "Die Zeit ist abgelaufen!", // 188
		    "Gib auf", // 189
		    "KAUFE", // 190
		    "Du kaufst gerade", // 191
		    "Dein Punktestand: %d / Rang: #%d", // 192
		    "Du hast diese Mission noch nicht geschafft", // 193
		    "Dein Punktestand: %d", // 194
		    "Schatztruhe", // 195
		    "Wenn du gewinnst, erhältst du einen\nwertvollen Preis. Solltest du verlieren,\nkannst du es nach 30 Minuten erneut versuchen",	// 196
		    "Schatztruhe #%d", // 197
		    "Wähle Booster aus", // 198
		    "Dieser Booster ist noch nicht freigeschaltet. Spiele weitere Level um ihn zu bekommen", // 199
		    "Noch übrig: %02d:%02d:%02d", // 200
		    "Töne", // 201
		    "Musik", 	// 202
		    "Einführung", // 203
		    "Benachrichtigen sobald Leben\nwiederhergestellt sind", // 204 notify about available lives 
		    "Benachrichtige mich bei\nSpielereignissen", // 205 notify about in-game events 
		    "Sprache", // 206 language 
		    "Bitte starte das Spiel neu um\ndie Spracheinstellungen zu speichern", // 207 please restart the game to save the settings 
		    "Sicher, dass du beenden und\nein Leben verlieren willst?", // 208 are you sure you want to exit and lose one life? 
		    "Sicher, dass du beenden willst?", // 209 are you sure you want to exit? 
		    "Sicher, dass du beenden und\nein Leben verlieren willst?", // 210 are you sure you want to exit and lose one life? 
		    "Sicher, dass du beenden willst?", // 211 are you sure you want to exit? 
		    "gewinnen", // 212 to win	
		    "Gehe zur Karte", // 213 Go back to map 
		    "Bitte gebe deinen Namen ein", // 214 Please enter your name 
		    "Umbenennen", // 215 Rename (Text for input dialog caption) 
		    "Missions passed: %d", // 216 
		    "Total Score: %d", // 217 
		    "Kommt demnächst", // 218 Coming soon 
		    "Tippe auf die Steinplatten in der richtigen Reihenfolge, um den magischen Kristall zu bekommen - den Schlüssel zur Schatzkiste.", // 219 tap the tiles in a correct order to get the magic crystal
		    "Du hast %d Bewegungen um diese Mission zu beenden.", // 220 You have %d moves to win this mission
		    "Du hast %d Sekunden um diese Mission zu beenden.",	// 221 You have %d seconds to win this mission
		    "Sammle %d Punkte.", //  222 Earn %d points
		    "Sammle alle Mosaiksteine.", // 223 Collect all the mosaic elements 
		    "Zerstöre alle Quarzplatten.", // 224 Destroy all the quartz blocks
		    "Zerstöre alle Steine.", // 225 Destroy all the brick blocks 
		    "Helfe den Lotusblüten zu blühen.", // 226 Bring the lotus to bloom 
		    "Ziel #%d: %s", // 227 mission target descr
		    "Sammle %d rote Edelsteine", // 228 Collect %d red gems
		    "Sammle %d orange Edelsteine", // 229 Collect %d orange gems
		    "Sammle %d gelbe Edelsteine", // 230 Collect %d yellow gems
		    "Sammle %d grüne Edelsteine", // 231 Collect %d green gems
		    "Sammle %d blaue Edelsteine", // 232 Collect %d blue gems
		    "Sammle %d violette Edelsteine", // 233 Collect %d purple gems
		    "Sammle %d weiße Edelsteine", // 234 Collect %d white gems
		    "Du hast keine Leben mehr!", // 235 You have no more lives!
		    "Schalte den\nSchatz frei!", // 236 Unlock the \ntreasure!
		    "Lass die Sonne\nscheinen! Bringe\njeden Strahl zum\nleuchten.", // 237 Let the sun\nshine, render\nalive every ray.
		    "Befreie das\nHorus Medaillon", // 238
		    "bewegungen", //239
		    "Es sind noch keine Booster verfügbar.\nBewältige weitere Missionen um sie freizuschalten", //240
		    "AUFFÜLLEN", //241
		    "Booster-Schmiede", //242
		    "Hammer Ladegeschwindigkeit\n+50%", //243
		    "Hammer Ladegeschwindigkeit\nx2", //244
		    "50% Chance auf\nSofortaufladung", //245
		    "Big Bang\nLadegeschwindigkeit x2", //246
		    "Höchstes Big Bang\nLevel am Anfang", //247
		    "Skarabäus\nLadegeschwindigkeit +25%", //248
		    "Skarabäus\nLadegeschwindigkeit +50%", //249
		    "Skarabäus\nLadegeschwindigkeit x2", //250
		    "Schneeball\nGefrierzeit +50%",//251
		    "Tippe hier um alle Verbesserungen\nzurückzusetzen und alle Medaillons\nzurück zu bekommen", //252
		    "Sicher, dass du alle Verbesserungen\nzurücksetzen willst?", //253
		    "Nicht genug Medaillons", //254
		    "Tippe ein Symbol an, um\ndie Beschreibung zu sehen", //255
		    "Macht dir die Reise Spaß?\nSchreib uns doch, dauert\nnur ein paar Sekunden!", //256
		    "Ich liebe es!", //257
		    "Ich bin nicht zufrieden", //258
		    "Später", //259
		    "Erinnere mich nicht mehr", //260
		    "Sammle\nSpielpunkte", //261
		    "Reise", //262
		    "Verlust", //263
		    "gewinnen", //264
		    "Gut", //265 good!
		    "Super!", //266
		    "Perfekt!", //267
		    "Auffüllen", //268
		    "punktzahl", //269 points
		    "bewegungen", // 270 moves
		    "Tippe oben aufs Fenster um das Symbol um es zu deaktivieren", // 271
		    "Tippe auf das Medaillon-Feld um die Booster Schmiede zu öffnen", //272
		    "Hier kannst du deine Medaillons verwenden um Booster zu verbessern", // 273
		    "Einer oder mehrere deiner Freunde spielen jetzt auch Jewellust Abenteuer!", // 274
		    "Kein Einladungspreis. Ungültiger Referrer!", // 275
		    "Kein Einladungspreis. Bereits eingeladen!", // 276
		    "Kein Einladungspreis. Profil existiert bereits!", // 277
		    "Erzähle der Welt von Jewellust!", // 278
		    "Jedes Mal, wenn jemand das Spiel\ndurch deinem Link installiert, bekommt\nihr beide %d Münzen umsonst!", // 279
		    "Link teilen wurde erfolgreich kopiert", // 280
		    "Nutze diesen Link um Jewellust Abenteuer zu installieren und du bekommst Münzen umsonst!", // 281
		    "Fehler: Share Referrer ID unbekannt. Versuche es später wieder.", // 282
		    "Wähle eine App um den Link zu teilen", // 283
		    "Willkommen bei Jewellust, wir hoffen du genießt die Reise!", // 284
		    "Lade deine Freunde ein und erhalte Münzen umsonst!", // 285
		    "Sammle %d schwarze Perlen.", // 286
		    "Bitte trage deinen Promo-code ein.", // 287
		    "Fehler: Der Promo-code wurde bereits aktiviert!", // 288
		    "Fehler! Falscher Promo-code!", // 289
		    "Fehler: Dieser Promo-code wird später erst gültig.", // 290
		    "Fehler: Dieser Promo-code ist abgelaufen.", // 291
		    "Fehler: Dieser Promo-code-Aktivierungszähler übersteigt das Limit.", // 292
		    "Dein Promo-code wurde akzeptiert.", // 293
		    "Goldpaket", //294
		    "Das Spiel erstellt Profil Backups um Datensicherheit zu gewährleisten, daher wird SD-Kartenzugang benötigt. Erlauben?", //295
			"Fehler: Speicherzugang nicht erteilt. Bitte wähle 'SPEICHER' in den Berechtigungen aus und versuche es noch einmal!", //296
			"^ffff6c00'Jewellust Journey'\nheißt nun\n^ff2daf00'Jewellust Abenteuer'!\nVerbesserte Grafik, neue Level und\n^ff8b2700 100 extra Münzen als Geschenk!\nBitte installiere\n^ff2daf00'Jewellust Abenteuer'\num fortzufahren.", //297
			"Dein Profil wurde erfolgreich auf Deinem externen Speicher gesichert:", //298
			"Externes Speicher-Backup fehlgeschlagen.", //299
			"Dein Profil wurde erfolgreich in der Cloud gespeichert. Der Wiederherstellungs-Code ist im Zwischenspeicher. Benutze ihn (Einstellungen-> Promo Code) falls Du Probleme dabei hast, Dein Profil in Jewellust Abenteuer zu importieren:", //300
			"Backup in die Cloud fehlgeschlagen.", //301
			"Fehler: Kein externer Speicher gefunden!", //302
			"Fehler beim Datei öffnen:", //303
			"Fehler beim Datei schreiben:", //304
			"Fehler beim Datei schließen:", //305
			"Fehler: Profil leer! Versuche, es aus der Cloud zu laden (Einstellungen-> Profil vom Server laden).", //306
			"Fehler: Keine Benutzer-ID gefunden!", //307
			"Fehler: Profildatenfehler!", //308
			"Backup-Profil", //309
			"Bitte warten, wir speichern Dein Profil in der Cloud...", //310
			"^ff2daf00'Jewellust Abenteuer'\n(die neuere Version des Spiels)\nwurde gefunden.\nStarten?", //311
			"Kein Profil gefunden! Um Dein 'Jewellust Journey' Profil zu importieren, erteile bitte 'SPEICHER'-Zugang für 'Jewellust Journey' und versuche es noch einmal. Jetzt zu den Einstellungen gehen?", //312
			"Kein Profil gefunden! Um Dein 'Jewellust Journey' Profil zu importieren, starte Jewellust Journey, gehe auf 'Backup Profil' in 'Einstellungen' und versuche es erneut. Starten?", //313
			"Kein Profil gefunden! Um Dein 'Jewellust Journey' Profil zu importieren, erteile bitte 'SPEICHER'-Zugang für 'Jewellust Abenteuer' und versuche es noch einmal. Jetzt zu den Einstellungen gehen?", //314
			"Bitte überprüfe die Netzwerkeinstellungen und versuche es erneut.", // 315
			"ZURÜCKSETZEN", //316
			"Während du dich auf Missionen befindest, gewinnst du Horus Medaillons. Benutze diese, um deine Booster zu verbessern. Du kannst deine Verbesserungen jederzeit zurücksetzen und Medaillons zurück bekommen um Booster auf andere Art zu verbessern.", //317
			"Du hast ein Horus Medaillon. Besorge dir weitere Medaillons um neue Fähigkeiten freizuschalten!", //318
			"^ffff6040GRATULIERE!\nDu hast die ersten\nMissionen geschafft!\n\nDu bekommst einen Preis.", //319
			"^ffff6040Willkommen bei\n^ffff6040Jewellust Abenteuer!\n\n\nDu bekommst einen Preis.", //320
			"Goldener Hammer", //321 gold hammer 
			"Lebensbooster", // 322 lifebooster 
			"reserved", //323
			"reserved", //324
			"reserved", //325
			"reserved", //326
			"reserved", //327
			"reserved", //328
			"reserved", //329
			"reserved", //330
			"reserved", //331
			"reserved", //332
			"reserved", //333
			"reserved", //334
			"reserved", //335
			"reserved", //336
			"reserved", //337
			"reserved", //338
			"reserved", //339
			"reserved", //340
			"Hämmer ohne Ende!", //341
			"Rüste maximale Leben auf 7 auf!", //342
			"reserved", //343
			"reserved", //344
			"reserved", //345
			"reserved", //346
			"reserved", //347
			"reserved", //348
			"reserved", //349
			"reserved", //350
			"reserved", //351
			"reserved", //352
			"reserved", //353
			"reserved", //354
			"reserved", //355
			"reserved", //356
			"reserved", //357
			"reserved", //358
			"reserved", //359
			"reserved", //360
			"Überprüfe Einkäufe", // 361
			"Du hast: %s (%d)", // 362
			"You are not charged.", // 363
			"Promo-code", // 364
			"Normalerweise kannst du bis zu 5 Leben sammeln. Wenn du aber den LEBENSBOOSTER kaufst, kannst du bis zu 7 Leben speichern. Dieser Kauf ist an dein Google Play Konto gebunden und selbst nach einer Neuinstallation noch verfügbar.", //365
			"", //366
			"", //367
			"", //368
			"", //369
			"SCHALTE DAS\nMAGISCHE AMULETT\nFREI", //370
			"Lasse die Steine in den markierten Zellen zerplatzen um die Schlösser zu öffnen oder zu schließen", //371
			"Das Magische Amulett wird freigeschaltet, sobald alle Schlösser geöffnet wurden", //372
			"Zerstöre alle Goldenen Broschen", //373
			"Eine Goldene Brosche ist dem Steinblock ähnlich, kann aber bewegt werden", //374
			"Einmalig %d%% Rabatt für dich persönlich!", //375
			"Du bekommst einmalig Rabatt auf %s, der einlösbar ist, bis du die App schließt", //376
			"Du erhältst ein persönliches Geschenk!", //377
			"Alle %s sind aufgebraucht,\nhole dir neue!", //378
			"Bronzeplatten sind beweglich, können aber nicht zerstört werden", //379
			"Der Feuerstrahl kann Bronzeplatten schmelzen", //380
			"Zerstöre alle Bronzeplatten", //381
			"ODER", //382
			"du erhältst außerdem 7 Leben", //383
			"Kaufe Zaubersprüche", //384
			"du erhältst außerdem +1 Bewegungspunkt", //385
			"du erhältst außerdem +%d Sekunden", //386
			"Sammeln Sie  %d Pyramiden", //387
			"Sammle %d Spinnen", //388
			"", //389
			"", //390
			"Kaufen Sie jede Goldverpackung zu deaktivieren Anzeigen dauerhaft", //391
			"", //392
			"", //393
			"", //394
			"", //395
			"", //396
			"reserved 09", //397
			"reserved 10", //398
			"reserved 11", //399
			"reserved 12", //400
			"reserved 13", //401
			"reserved 14", //402
			"reserved 15", //403
			"reserved 16", //404
	};
}
