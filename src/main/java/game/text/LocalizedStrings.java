/*
 * Holds the game's on-screen text as one table of strings, most of them in French, looked up by
 * integer position. Callers read an entry by its index and, where the text carries printf-style
 * specifiers such as %d, %s or %02d, pass the arguments through String.format in the order the
 * specifiers appear. Entries are grouped by screen or feature, as the section comments show.
 * Several slots hold "reserved" or empty text, so every entry after them keeps its index. Because
 * only position in the array decides an entry's index, inserting or removing one element shifts
 * every later lookup.
 */
package game.text;

/**
 * Exposes the text table only through a static field. It declares no methods, so callers index the
 * array directly, and they must keep indices between 0 and messages.length - 1, or Java throws
 * ArrayIndexOutOfBoundsException.
 */
public class LocalizedStrings {
    /**
     * The trailing number comments are for readers and are not checked against real positions.
     * Some entries carry none, and one source line lists five elements, four empty strings and
     * then the amulet title, so counting source lines gives wrong indices. An entry split with +
     * is joined at compile time into one element at one index. Identical texts at different slots,
     * such as "Sortir" at 6, 30 and 38, are separate elements, so editing one leaves the others
     * unchanged. In a format string, %d%% prints a literal percent sign after the number, so 20
     * gives "20%". Likewise %02d pads to two digits, so 1, 5 and 9 give "restant: 01:05:09".
     */
    public static final String[] messages =
            {
                    "undefined string",                                                              // 0
                    "Jewellust",                                                                     // 1
                    "Ok",                                                                            // 2
                    "Annuler",                                                                       // 3
                    "Oui",                                                                           // 4
                    "Non",                                                                           // 5
                    "Sortir",                                                                        // 6
                    "Réessayer",                                                                     // 7
                    "Menu",                                                                          // 8
                    "Save&Exit",                                                                     // 9
                    "Quit the game?",                                                                // 10
                    "Campaign",                                                                      // 11
                    "Survival",                                                                      // 12
                    "empty",                                                                         // 13
// resource download
                    "Autoriser le téléchargement via une connexion cellulaire? Attention, le transfert de données sans forfait adapté peut entraîner un dépassement de facture.",  // 14
                    "Si vous choisissez de ne pas autoriser le téléchargement via une connexion cellulaire, celui-ci reprendra automatiquement dès que le signal wi-fi sera disponible.", // 15
                    "Reprendre le téléchargement",                                                    // 16
                    "Réglages Wi-Fi",                                                                 // 17
                    "Vérification du téléchargement",                                                 // 18
                    "Fichier XAPK validé. Tapez OK pour quitter.",                                    // 19
                    "Fichier XAPK invalide.",                                                         // 20
                    "Mettre le téléchargement en pause",                                              // 21
                    "Reprendre le téléchargement",                                                    // 22
                    "Annuler",                                                                        // 23
                    "Annuler la vérification",                                                        // 24
                    "Le téléchargement des ressources est interrompu. Redémarrez l'application.",                                                            // 25
                    "Erreur de la base de données de l'installateur. Réinstallez l'application et essayez de nouveau.",                                     // 26
                    "Les ressources HD ont été téléchargées. Redémarrez l'application.",              // 27
                    "Échec de la vérification des fichiers. Réinstallez l'application et essayez de nouveau.",                                              // 28
                    "Passer",                                                                        // 29
                    "Sortir",                                                                       // 30
                    "Téléchargement des ressources",                                                  // 31
                    "Temps restant",                                                                  // 32
                    "%s KB/s",                                                                         // 33
                    "...restauration système...",                                                             // 34
// Google Play Licensing results
                    "Désolé, vous ne semblez pas posséder la licence pour ce jeu ou une erreur Google Play s'est produite. Si vous êtes sûr de l'avoir achetée, merci de réessayer plus tard.",                               //35
                    "Rechercher sur Google Play",                                                      // 36
                    "L'application ne peut pas se connecter au serveur de Google Play. Merci de vérifier votre connexion et de réessayer.", //37
                    "Sortir",                                                                       //38
                    "Réessayer",                                                                     //39
                    "Erreur de vérification de licence. Le package est probablement corrompu.",                                               //40
                    "Erreur dans l'obtention de la licence. Merci de réessayer ou de redémarrer votre mobile pour une autre tentative.",                               //41
                    "Erreur: impossible de se connecter à Google Play sur ce mobile!",  // 42
// coin packs
                    "Handful of gold",                                                             // 43
                    "Purse of gold",                                                             // 44
                    "Jar of gold",                                                             // 45
                    "Bag of gold",                                                             // 46
                    "Chest of gold",                                                             // 47
                    "Wagon of gold",                                                             // 48
                    "reserved",                           // 49
                    "reserved",                             // 50
                    "reserved",                               // 51
                    "reserved",            // 52
                    "reserved",            // 53
                    "reserved",             // 54
                    "reserved",                            // 55
                    "reserved",                         // 56
                    "reserved",                  // 57
                    "reserved",                      // 58
                    "reserved",                               // 59
                    "reserved",          // 60
                    "reserved",                     // 61
                    "reserved",                      // 62
// boosters description/names
                    "Vies",                         // 63
                    "Météores",           // 64
                    "Échangeurs",                        // 65
                    "reserved",                         // 66
                    "reserved",                          // 67
                    "Marteaux",                           // 68
                    "Big Bangs",                           // 69
                    "Scarabées",                           // 70
                    "Sphères Arc-en-ciel",           // 71
                    "reserved",                              // 72
                    "reserved",                          // 73
                    "Boules de Neige",                        // 74
                    "reserved",                      // 75
                    "reserved",                    // 76
                    "reserved",                          // 77
                    "reserved",                 // 78
                    "reserved",                          // 79
                    "reserved",                     // 80
                    "reserved",                 // 81
                    "reserved",                         // 82
                    "reserved",                      // 83
                    "reserved",                           // 84
                    "reserved",                           // 85
                    "reserved",                       // 86
                    "reserved",                      // 87
                    "reserved",                             // 88
                    "reserved",                       // 89
                    "reserved",                        // 90
                    "reserved",                         // 91
                    "reserved",                         // 92
                    "reserved",                         // 93
                    "Pièces",                    // 94
                    "Secondes",                   // 95
                    "Déplacements",               // 96
                    "", // 97
                    "Regardez la vidéo",                                       // 98
                    "Secondes",                                              // 99
                    "Déplacements",                                                  // 100
                    "Déplacements",                            // 101
                    "", // 102
                    "reserved",                                           // 103
                    "reserved",                                          // 104
                    "reserved",                               // 105
                    "reserved",                               // 106
                    "reserved",                          // 107
                    "reserved",                                // 108
// store errors
                    "Erreur iap:",                                          // 109
                    "Erreur store iap:",                                      // 110
                    "Erreur achat iap:",                        // 111
// restore user notification
                    "Nous avons trouvé votre profil dans notre cloud!",   // 112
                    "Nous avons trouvé votre profil dans notre cloud!",   // 113
                    "Nous avons trouvé votre profil sauvegardé depuis un autre appareil (missions réussies: %d)! Voulez-vous le copier ou utiliser l'existant (missions réussies: %d)?",                                   // 114
                    "Nous avons trouvé votre profil dans notre cloud (missions réussies: %d)! Voulez-vous le copier ou utiliser l'existant (missions réussies: %d)?",                                   // 115
                    "Depuis le cloud",                                            // 116
                    "Existant",              // 117
                    "Copier",                                          // 118
                    "Veuillez redémarrer le jeu!",                                          // 119
                    "Félicitations! Toutes vos vies sont restaurées, bon retour dans le jeu!",     // 120
                    "Vies Jewellust restaurées!",                                   // 121
                    "Félicitations!\nVous avez : %s (%d)",          // 122
                    "Félicitations!\nVous avez",          // 123
                    "Veuillez attendre",  // 124
                    "Profils en cours de téléchargement: les données du serveur remplacent les données locales. Continuer?", // 125
                    "Erreur dans la restauration du profil (%s). Vérifiez votre connexion.", // 126
                    "Profil restauré avec succès!", // 127
                    "Merci de patienter pendant le téléchargement du profil...",               // 128
                    "Aucun profil n'a été trouvé sur le serveur",                    // 129
                    "Restauration du profil",         // 130
// news to show
                    "Bingo! La Roulette du Pharaon est ouverte! Jouez et gagnez de précieux prix!",  // 131
                    "La Roulette du Pharaon vous attend!",             // 132
                    "Un des Trésors est ouvert! Allez chercher votre prix!",  // 133
                    "Le Trésor est ouvert",                          // 134
// helps to show
                    "Bonjour, %s!\nVotre voyage commence ici.\nMystères et découvertes vous attendent!", // 135
                    "Tapez sur le premier jeton, et que Râ soit avec vous!",               // 136
                    "Félicitations! Vous avez le Cristal Magique.\nIl ouvre le Trésor!",   // 137
                    "Si vous gagnez, vous obtiendrez un prix précieux. Si vous perdez, vous pourrez réessayer après 30 minutes", // 138
                    "Obtenez le nombre de points indiqué avant d'être à court de déplacements", // 139
                    "Récupérez les joyaux de la couleur indiquée",  // 140
                    "Illuminez le soleil.\nAllumez tous les rayons en faisant exploser des joyaux autour d'eux", // 141
                    "Brisez le treillis pour obtenir le trésor.\nFaites exploser des joyaux près des barres", // 142
                    "reserved", // 143
                    "Rassemblez tous les carreaux de mosaïque jusqu'à la fin du temps imparti", // 144
                    "Pour remporter la mission vous devez briser tous les blocs de granit.\nFaites exploser des joyaux près d'eux!", // 145
                    "Brisez toutes les plaques de quartz",    // 146
                    "Grâce au marteau vous pouvez briser tous les joyaux",               // 147
                    "Le Big Bang peur être chargé jusqu'à 3 niveaux de pouvoir",          // 148
                    "Le Scarabée récupère les joyaux et crée un Super Bonus",     // 149
                    "Vous voyez ici des sorts magiques disponibles. Ils peuvent être utilisés à tout moment",   // 150
                    "Tapez un bouton de sort et faites glisser votre doigt sur le terrain de jeu pour lancer le Météore",  // 151
                    "Vous pouvez utiliser le sort Échangeur pour échanger toute paire de joyaux dans une ligne ou une rangée", // 152
                    "Avec la Sphère Arc-en-Ciel vous pouvez faire exploser tous les joyaux de la même couleur",         // 153
                    "La Pierre Caméléon se transforme, devenant le joyau de la couleur la plus appropriée, ce qui vous donne un délai ou un déplacement supplémentaire. Elle peut être échangée avec tout joyau voisin",                 // 154
                    "Quand le Geleur explose, le jeu est gelé pour un temps. Pendant ce temps, vous pouvez échanger des joyaux à volonté", // 155
                    "L'Enflammeur détruit tous les joyaux de la même couleur plus quatre joyaux autour de chacun d'eux",                  // 156
                    "Échangez la Pierre Caméléon et la Bombe pour obtenir l'Enflammeur",  // 157
                    "L'Inducteur est chargé en faisant exploser des joyaux à proximité et génère un Super Bonus",                  // 158
                    "Les boosters (Marteau et autres) se rechargent au cours du jeu. Lorsqu'un booster est chargé, vous pouvez l'utiliser à nouveau",   // 159
                    "Vous ne dépensez qu'un seul booster par tour. Les boosters se rechargent pendant le jeu et peuvent à nouveau être utilisés", // 160
                    "Si vous emmenez un booster dans la partie mais que vous ne l'utilisez pas pendant le tour, ce booster ne sera pas dépensé", // 161
                    "Vous ne pouvez emmener que deux boosters dans le jeu. Choisissez celui qui vous convient le mieux. Si vous ne l'utilisez pas, il restera disponible",                                          // 162
                    "La Boule de Neige gèle le champ de jeu",  // 163
                    "Rassemblez 3 joyaux\npour les faire exploser\n^ff40aaff[+3 points]", // 164
                    "4 à la suite, des combinaisons\nT ou L créent un Bonus aléatoire\n^ff20ff80[+10 points]", // 165
                    "Mettez-en 5 à la suite pour\ncréer un Super Bonus\n^ffff6080[+25 points]", // 166
                    "Combinez différents Bonus\npour créer un Super Bonus\n^ffff6020[+15 points]",     // 167
                    "Help 5",           // 168
                    "Help 6",               // 169
                    "Help 7",            // 170
// mission failed notification
                    "Partie terminée",                     // 171
                    "Les objectifs ne sont pas atteints",    // 172
                    "Le Crystal n'est pas débloqué", // 173
                    "Vous avez appuyé sur le bouton Arrêt", // 174
// after mission menu
                    "rejouer",         // 175
                    "suivant",           // 176
// before mission menu
                    "jouer",         // 177
// mission title
                    "Mission #%d",                          // 178
// not enough coins notification
                    "Acheter des pièces", // 179
                    "Regarder",        // 180
                    "Pas assez de pièces",   // 181
// buy coins menu
                    "Les produits ne sont pas chargés",             // 182
                    "Vérifiez le réseau et réessayez plus tard.", // 183
// out of moves notification
                    "Vous n'avez plus de déplacements!",                          // 184
// out of time notification
                    "Votre temps est épuisé!",                    // 185
// abandon menu
                    "abandonner",                    // 186
// buy menu
                    "ACHETER",                        // 187
                    "Vous êtes sur le point d'acheter",                          // 188
// continue menu
                    "Votre score: %d / rang: #%d",                     // 189
                    "Vous n'avez pas encore franchi cette mission", // 190
                    "Votre score: %d",                              // 191
// treasure menu
                    "Trésor", // 192
                    "Si vous gagnez, vous obtiendrez un\nprix précieux. Si vous perdez, vous\npourrez réessayer après 30 minutes", // 193
                    "Trésor #%d",   // 194
// choose boosters menu
                    "Choisissez des boosters",  // 195
                    "Ce Booster n'est pas encore débloqué. Franchissez plus de niveaux pour l'obtenir",  // 196
                    "restant: %02d:%02d:%02d",                    // 197
// settings menu
                    "Son",                     // 198
                    "Musique",                    // 199
                    "Tutoriel",                     // 200
                    "Avertir quand des vies\nsont restaurées",       // 201
                    "Avertir sur les événements\nconcernant le jeu", // 202
                    "Langue",                   // 203
                    "Veuillez redémarrer le jeu pour\nappliquer les réglages de langue", // 204
// map menu
                    "Êtes-vous sûr de vouloir\nsortir et perdre une vie?", // 205
                    "Êtes-vous sûr de vouloir sortir?",                 // 206
                    "Êtes-vous sûr de vouloir\nsortir et perdre une vie?", // 207
                    "Êtes-vous sûr de vouloir sortir?",                 // 208
// mission complete menu
                    "gagner", // 209
                    "aller à la carte", // 210
// enter profile name menu
                    "veuillez entrer votre nom", // 211
                    "renommer",  // 212
                    "Missions passed: %d", // 213
                    "Total Score: %d", // 214
                    "Bientôt disponible",                       // 215
// another forced help
                    "Appuyez sur les plaques en pierre afin d'obtenir le Cristal Magique - la clé du Trésor",
                                                                          // 216
                    "Vous avez %d déplacements pour accomplir cette mission.",
                                                                          // 217
                    "Vous avez %d secondes pour accomplir cette mission.",
                                                                              // 218
                    "Récupérez %d points.",
                                                                           // 219
                    "Récupérez tous les carreaux de mosaïque.",
                                                                          // 220
                    "Brisez toutes les plaques de quartz.",
                                                                          // 221
                    "Brisez toutes les pierres.",
                                                                          // 222
                    "Aidez les lotus à éclore.",
                                                                          // 223
                    "Objectif #%d: %s",
                                                                          // 224
// specific colors notification
                    "Récupérez %d joyaux rouges.",
                                                                          // 225
                    "Récupérez %d joyaux orange.",
                                                                          // 226
                    "Récupérez %d joyaux jaunes.",
                                                                          // 227
                    "Récupérez %d joyaux verts.",
                                                                          // 228
                    "Récupérez %d joyaux bleus.",
                                                                          // 229
                    "Récupérez %d joyaux fushia.",
                                                                          // 230
                    "Récupérez %d joyaux blancs.",
                                                                          // 231
// attention attracted messages
                    "Vous êtes à court de vies!",                        // 232
                    "Déverrouillez le trésor!",                     // 233
// mission objectives
                    "Faites briller\nle soleil!\nAllumez tous\nles rayons",              // 234
                    "Libérez\nle Médaillon\nHorus",                    // 235
// special cases
                    "déplacements",                     // 236
                    "Il n'y a pas encore de booster disponible.\nFranchissez plus de missions pour les obtenir",      // 237
                    "RECHARGE",                     // 238
// Booster Forge
                    "Forge de boosters",        // 239
                    "Vitesse de recharge\ndu marteau +50%",         // 240
                    "Vitesse de recharge\ndu marteau x2",             // 241
                    "Possibilité de recharge\ninstantanée à 50%",  // 242
                    "Recharge Big Bang\nvitesse x2",                 // 243
                    "Niveau Big Bang\nMaximal au début",          // 244
                    "Vitesse de recharge\ndu Scarabée + 25%",     // 245
                    "Vitesse de recharge\ndu Scarabée + 50%",     // 246
                    "Vitesse de recharge\ndu Scarabée x2",            // 247
                    "Temps de gel de\nla Boule de Neige +50%",     // 248
// reset upgrades
                    "Tapez pour réinitialiser toutes les améliorations\net pour récupérer tous les médaillons", // 249
                    "Êtes-vous sûr de vouloir\nréinitialiser toutes les améliorations",           // 250
// insufficient tokens
                    "Pas assez de médaillons", // 251
// booster forge help
                    "Touchez une icône\npour voir la description", // 252
// feedback messages
                    "Le Voyage vous plaît\u00a0?\nEnvoyez-nous un mot, ça vous\nprendra moins d'une minute", // 253
                    "J'aime ça\u00a0!",                  // 254
                    "Je ne suis pas satisfait",                    // 255
                    "Plus tard",                            // 256
                    "Ne pas me rappeler",                // 257
                    "Récupérez\ndes points", // 258
// rating levels
                    "Voyage", // 259
                    "Perte", // 260
                    "Gagner", // 261
                    "Bon", // 262
                    "Super!", // 263
                    "Parfait!", // 264
// tab names
                    "Recharge", // 265
                    "score", // 266
                    "déplacements", // 267
// forge drop tip
                    "^b0206020Touchez le haut de la fenêtre\n^b0206020pour désélectionner l'icône", // 268
// forge intro tip
                    "Touchez le bouton médaillon pour ouvrir la Forge de Booster", // 269
                    "Vous pouvez dépenser vos médaillons ici pour améliorer les boosters", // 270
// referral result messages
                    "Vous avez été rejoint dans Jewellust Aventure par un ou plusieurs de vos amis\u00a0!", // 271
                    "Pas d'invitation-récompense. Parrainage non valide\u00a0!", // 272
                    "Pas d'invitation-récompense. Vous avez déjà été invité\u00a0!", // 273
                    "Pas d'invitation-récompense. Ce profil existe déjà\u00a0!", // 274
// share link messages
                    "Faites connaître Jewellust à vos amis du monde entier\u00a0!", // 275
                    "À chaque fois que quelqu'un installe\nle jeu grâce à votre lien, vous obtenez\ntous deux %d pièces gratuites!",
                    "Le lien de partage a été copié avec succès\u00a0!", // 277
                    "Utilisez ce lien pour installer Jewellust Aveture et obtenez des pièces gratuites\u00a0!",
                    "Erreur\u00a0: parrainage de partage inconnu. Réessayez plus tard.",
                    "Sélectionnez l'appli pour partager le lien", // 280
                    "Bienvenue à Jewellust, nous espérons que le voyage vous plaira\u00a0!", // 281
                    "Invitez vos amis et obtenez des pièces gratuites\u00a0!", // 282
                    "Récupérez %d perles noires.", // 283
// reward code menu
                    "Veuillez saisir votre code promo.", // 284
                    "Erreur\u00a0: ce code promo a déjà été activé\u00a0!", // 285
                    "Erreur\u00a0: ce n'est pas le bon code promo\u00a0!", // 286
                    "Erreur\u00a0: ce code promo deviendra valide plus tard.", // 287
                    "Erreur\u00a0: ce code promo a expiré.", // 288
                    "Erreur\u00a0: le nombre d'activations par ce code promo est dépassé.", // 289
                    "Votre code promo est accepté.", // 290
// IAP
                    "Pack or", // 291
// runtime permissions
                    "Le jeu fait des sauvegardes de profils afin de prévenir les corruptions de données; pour cette raison, il a besoin d’accéder à la carte SD. Autoriser?", // 292
                    "Erreur : l’accès au périphérique de stockage n’est pas accordé! Veuillez cocher \"STOCKAGE\" dans les permissions, puis réessayer.", // 293
// migration message
                    "^ffff6c00\"Jewellust Journey\"\ndevient désormais\n^ff2daf00\"Jewellust Aveture\"!\n" +
                      "Des graphiques améliorés, de nouveaux niveaux et\n^ff8b2700 100 pièces supplémentaires en cadeau!\n" +
                      "Veuillez installer\n^ff2daf00\"Jewellust Aveture\"\npour continuer.", // 294
                    "Votre profil a été sauvegardé avec succès dans votre périphérique de stockage externe : ", // 295
                    "La sauvegarde vers le périphérique de stockage externe a échoué.", // 296
                    "Votre profil a été envoyé dans le cloud avec succès. Le code de restauration a été copié vers le presse-papier. Utilisez-le (Paramètres->Code Promo) si vous rencontrez des difficultés pour importer votre profil dans Jewellust Aveture : ", // 297
                    "La sauvegarde dans le cloud a échoué. ", // 298
                    "Erreur : aucun périphérique de stockage externe trouvé!", // 299
                    "Erreur d’ouverture de fichier : ", // 300
                    "Erreur d’écriture de fichier : ", // 301
                    "Erreur de fermeture de fichier : ", // 302
                    "Erreur : le profil est vide! Essayez de le télécharger depuis le cloud (Paramètres->Obtenir le profil depuis le serveur).", // 303
                    "Erreur : aucun identifiant d’utilisateur trouvé! ", // 304
                    "Erreur : erreur de données de profil!", // 305
                    "Sauvegarder le profil", // 306
                    "Veuillez attendre, nous sauvegardons votre profil vers le cloud...", // 307
                    "^ff2daf00\"Jewellust Aveture\"\n(la version du jeu la plus récente)\na été trouvé.\nVoulez-vous lancer le jeu?", // 308
                    "Pas de profil trouvé! Si vous voulez importer votre profil \"Jewellust Journey\", veuillez accorder la permission \"STOCKAGE\" à " +
                      "\"Jewellust Journey\" et réessayer. Aller dans les paramètres?", // 309
                    "Pas de profil trouvé! Si vous voulez importer votre profil \"Jewellust Journey\", veuillez lancer Jewellust Journey, appuyer sur " +
                      "\"Sauvegarder le profil\" dans \"Paramètres\" et réessayer. Voulez-vous lancer le jeu?", // 310
                    "Pas de profil trouvé! Si vous voulez importer votre profil \"Jewellust Journey\", veuillez accorder la permission \"STOCKAGE\" à " +
                      "\"Jewellust Aveture\" et réessayer. Aller dans les paramètres?", // 311
                    "Merci de vérifier votre connexion et de réessayer.", // 312
                    "RÉINITIALISER", // 313
// enhabling booster forge quest messages
                    "Quand vous réussissez des missions, vous gagnez des médaillons d'Horus. Utilisez-les pour améliorer les boosters. À tout moment, " +
                                                                                                   "vous pouvez réinitialiser des améliorations et récupérer des médaillons pour mettre des boosters à niveau d'une manière différente",
                    "Vous avez un médaillon d'Horus. Continuez et obtenez plus de médaillons afin de débloquer de nouvelles compétences\u00a0!", // 315
// promo messages
                    "^ffff6040FÉLICITATIONS!\nVous avez réussi les\nmissions initiales\u00a0!\n\n" +
                      "Vous obtenez la récompense.", // 316
                    "^ffff6040Bienvenue à\n^ffff6040Jewellust Aveture!\n\n\nVous obtenez la récompense.", // 317
                    "Marteau d'Or", // 318
                    "Prolongateur de vie", // 319
                    "reserved", // 320
                    "reserved", // 321
                    "reserved", // 322
                    "reserved", // 323
                    "reserved", // 324
                    "reserved", // 325
                    "reserved", // 326
                    "reserved", // 327
                    "reserved", // 328
                    "reserved", // 329
                    "reserved", // 330
                    "reserved", // 331
                    "reserved", // 332
                    "reserved", // 333
                    "reserved", // 334
                    "reserved", // 335
                    "reserved", // 336
                    "reserved", // 337
                    "Les Marteaux sont illimités\u00a0!",                               // 338
                    "Bénéficiez de 7 vies maximum\u00a0!", // 339
                    "reserved", // 340
                    "reserved", // 341
                    "reserved", // 342
                    "reserved", // 343
                    "reserved", // 344
                    "reserved", // 345
                    "reserved", // 346
                    "reserved", // 347
                    "reserved", // 348
                    "reserved", // 349
                    "reserved", // 350
                    "reserved", // 351
                    "reserved", // 352
                    "reserved", // 353
                    "reserved", // 354
                    "reserved", // 355
                    "reserved", // 356
                    "reserved", // 357
                    "Vérifiez vos achats", // 358
                    "Vous avez : %s (%d)", // 359
                    "You are not charged.", // 360
                    "Code promo", // 361
// Info about what is an additional life
                    "Vous pouvez normalement accumuler jusqu'à 5 vies. Si vous achetez le PROLONGATEUR DE VIE, la capacité de stockage passe à 7 vies. " +
                      "Cet achat est lié à votre compte Google Play et reste disponible même après réinstallation.",
                    "", "", "", "", "LIBÉREZ\nL’AMULETTE\nMAGIQUE",
                    "Faites exploser les joyaux dans les cellules marquées pour ouvrir ou fermer les verrous",
                    "L’Amulette Magique sera relâchée lorsque tous les verrous seront ouverts",
                    "Détruisez toutes les Broches en Or",
                    "Les Broches en Or ressemblent aux rochers mais peuvent être déplacées",
// notification about personal offer of a discount
                    "Réduction personnelle de %d%%, valable une seule fois !",                                                      // 372
// notification about unavoidable offer of discounts
                    "Vous avez une réduction de utilisable une seule fois pour un %s valable jusqu’à la fermeture de l’application", // 373
// notification about general offer of discounts
                    "Vous obtenez un cadeau personnel !", // 374
                    "Tous les %s ont été\ndépensés, obtenez-en plus !", // 375
                    "Les Plaques de bronze peuvent être déplacées mais pas brisées", // 376
                    "Le Rayon Ardent peut vaporiser les Plaques de bronze", // 377
                    "Détruire toutes les Plaques de bronze", // 378
                    "OR", // 379
                    "vous obtenez aussi 7 vies", // 380
                    "Acheter des sorts magiques", // 381
                    "vous obtenez aussi +1 déplacement", // 382
                    "vous obtenez aussi +%d secondes", // 383
                    "Collecter %d pyramides", // 384
                    "Collecter %d araignées", // 385
                    "", // 386
                    "", // 387
                    "Les annonces disparaîtront après l'achat d'un pack de pièces d'or", // 388
                    "", // 389
                    "", // 390
                    "", // 391
                    "", // 392
                    "", // 393
                    "reserved 09", // 394
                    "reserved 10", // 395
                    "reserved 11", // 396
                    "reserved 12", // 397
                    "reserved 13", // 398
                    "reserved 14", // 399
                    "reserved 15", // 400
                    "reserved 16" // 401
            };
}
