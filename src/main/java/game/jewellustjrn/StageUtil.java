/*
 * Answers questions about stages by id: which record to read, what its missions say and show, how
 * a score rates in stars, what target score to set, and how far a stage is unlocked or completed.
 * Ids of 10000 and above address the auxiliary table at id − 10000, and lower ids address the main
 * table; most methods test this split first. Records share one field layout as read here: field 1
 * is the primary mission type, with 10 marking crystal stages, and field 2 is its target. Fields
 * 3–5 and 6–8 hold the two secondary missions as type, target and subtype; field 9 is the score
 * base, field 11 holds packed star cutoffs and field 13 the linked stage. Per-stage progress sits
 * in the profile at stageId + 28 and is read by the unlock and completion checks.
 */
package game.jewellustjrn;

import app.FileSlots;
import data.PageStore;
import game.engine.ArrayUtils;
import game.engine.MathUtil;
import game.text.Messages;
import java.util.Locale;

public class StageUtil {

    // Flat (x, y) pairs; the entry at index n holds n + 1 positions.
    public static final int[][] stageLayouts = {
        {},
        {},
        {},
        { 160, 112, 106, 144, 214, 144, 160, 176 },
        {},
        {},
        { 160, 48, 106, 80, 214, 80, 160, 112, 106, 144, 214, 144, 160, 176 },
        {},
        { 160, 48, 106, 80, 214, 80, 52, 112, 160, 112, 268, 112, 106, 144, 214, 144, 160, 176 },
        { 160, 48, 106, 80, 214, 80, 160, 112, 106, 144, 214, 144, 160, 176, 106, 208, 214, 208, 160, 240 },
        { 160, 48, 106, 80, 214, 80, 52, 112, 160, 112, 268, 112, 106, 144, 214, 144, 52, 176, 160, 176, 268, 176 },
        {},
        { 160, 48, 106, 80, 214, 80, 52, 112, 160, 112, 268, 112, 106, 144, 214, 144, 52, 176, 160, 176, 268, 176, 106, 208, 214, 208 },
        { 160, 48, 106, 80, 214, 80, 52, 112, 160, 112, 268, 112, 106, 144, 214, 144, 52, 176, 160, 176, 268, 176, 106, 208, 214, 208, 160, 240 }
    };

    /**
     * Twelve pairs of ints; the first of each pair is a single-bit mask, rising from 1 to 131072,
     * with bits 6 to 11 skipped.
     */
    public static final int[] stageFlags = {
        1,      4112,
        2,      4128,
        4,      4144,
        8,      4160,
        16,     4176,
        32,     4192,
        4096,   8208,
        8192,   8224,
        16384,  8240,
        32768,  73792,
        65536,  73808,
        131072, 8288
    };

    /**
     * Sorts a value into five bands: 0 gives 0, −1 down to −9999 gives 1, 1 gives 2, −10000 and
     * below gives 3, 100 gives 4, and anything else, such as 2 or 99, gives −1. The starting value
     * of 1 is replaced on every path. These are the same bands the unlock and completion checks
     * below test on profile values.
     */
    public static int getStageKind(int stageId) {
        int stageKind = 1;

        if (stageId == 0) {
            stageKind = 0;
        } else if (stageId <= -1 && stageId > -10000) {
            stageKind = 1;
        } else if (stageId == 1) {
            stageKind = 2;
        } else if (stageId <= -10000) {
            stageKind = 3;
        } else if (stageId == 100) {
            stageKind = 4;
        } else {
            stageKind = -1;
        }

        return stageKind;
    }

    /**
     * Only ids of 10000 and above get a result: {field 11, field 9} of the auxiliary record at id
     * − 10000. Lower ids return null, which callers must handle.
     */
    public static int[] getStageReward(int stageId) {
        int[] rewardData = null;

        if (stageId >= 10000) {
            int levelNo = stageId - 10000;
            int[] stageData = GameState.settings.readAux(levelNo);

            rewardData = new int[] { stageData[11], stageData[9] };
        }

        return rewardData;
    }

    /**
     * Returns three icon indexes, primary first. Secondary slots start at −1 and stay −1 for a
     * type outside 1–9, or for type 6 with a subtype outside 1–4. icons[0] is the raw primary
     * type, except that crystal type 10 becomes 1.
     */
    public static int[] getStageIcons(int stageId) {
        int[] icons = { -1, -1, -1 };
        int[] stageData;

        if (stageId >= 10000) {
            int levelNo = stageId - 10000;
            stageData = GameState.settings.readAux(levelNo);
        } else {
            stageData = GameState.settings.readBlock(stageId);
        }

        // First icon is the primary mission.
        icons[0] = stageData[1];

        // Mission type 10 shows icon 1.
        if (icons[0] == 10) {
            icons[0] = 1;
        }

        // Next two icons are the secondary mission icons.
        for (int secondaryMission = 0; secondaryMission < 2; secondaryMission++) {
            // Types 1–5 map to icons 0–4, 7 to 5, 8 to 10 and 9 to 11. Type 6 takes icon 6–9 from
            // its subtype in field 5 or 8, so type 6 with subtype 3 shows icon 8.
            switch (stageData[secondaryMission * 3 + 3]) {
                case 1:
                    icons[secondaryMission + 1] = 0;
                    break;
                case 2:
                    icons[secondaryMission + 1] = 1;
                    break;
                case 3:
                    icons[secondaryMission + 1] = 2;
                    break;
                case 4:
                    icons[secondaryMission + 1] = 3;
                    break;
                case 5:
                    icons[secondaryMission + 1] = 4;
                    break;
                case 6:
                    switch (stageData[secondaryMission * 3 + 5]) {
                        case 1:
                            icons[secondaryMission + 1] = 6;
                            break;
                        case 2:
                            icons[secondaryMission + 1] = 7;
                            break;
                        case 3:
                            icons[secondaryMission + 1] = 8;
                            break;
                        case 4:
                            icons[secondaryMission + 1] = 9;
                            break;
                    }
                    break;
                case 7:
                    icons[secondaryMission + 1] = 5;
                    break;
                case 8:
                    icons[secondaryMission + 1] = 10;
                    break;
                case 9:
                    icons[secondaryMission + 1] = 11;
                    break;
            }
        }

        return icons;
    }

    /**
     * Returns mission texts as {primary, secondary 1, secondary 2}, each left empty when no case
     * matches. Crystal type 10 returns at once with message 215 as the primary text and empty
     * secondaries, leaving missionInfo untouched. A non-null missionInfo needs at least five
     * slots.
     */
    public static String[] getStageInfo(int stageId, int[] missionInfo) {
        String[] missions = { "", "", "" };

        final int primaryMission = 0;
        final int secondaryMission1 = 1;
        final int secondaryMission2 = 2;

        int[] stageData;

        if (stageId >= 10000) {
            int levelNo = stageId - 10000;
            stageData = GameState.settings.readAux(levelNo);

        } else {
            stageData = GameState.settings.readBlock(stageId);
        }

        String primaryMissionDescription = "";

        // Types 1 and 2 both format field 2 into messages 216 and 217. Other types leave the
        // primary text empty but still build the secondaries.
        switch (stageData[1]) {
            case 1:
                int targetScore = stageData[2];
                primaryMissionDescription = String.format(Locale.ENGLISH,
                        Messages.getString(216), targetScore);
                break;
            case 2:
                int targetMoves = stageData[2];
                primaryMissionDescription = String.format(Locale.ENGLISH,
                        Messages.getString(217), targetMoves);
                break;
            case 10:
                missions[primaryMission] = Messages.getString(215);
                return missions;
        }
        if (missionInfo != null) {
            ArrayUtils.fillInts(missionInfo, 0);
            missionInfo[0] = stageData[1]; // primary mission type
        }

        String[] secondaryMissions = { "", "" };

        for (int secondaryMissionNo = 0; secondaryMissionNo < 2; secondaryMissionNo++) {
            if (missionInfo != null) {
                // Slots 1–2 take the secondary types and slots 3–4 their subtypes, written before
                // the switch so unmatched types are still recorded.
                missionInfo[secondaryMissionNo + 1] = stageData[secondaryMissionNo * 3 + 3]; // secondary mission type
                missionInfo[secondaryMissionNo + 3] = stageData[secondaryMissionNo * 3 + 5]; // subtype
            }
            switch (stageData[secondaryMissionNo * 3 + 3]) {
                case 1:
                    int targetCombo = stageData[secondaryMissionNo * 3 + 4];
                    secondaryMissions[secondaryMissionNo] = String.format(Locale.ENGLISH,
                            Messages.getString(218), targetCombo);
                    break;
                case 2:
                    int jewelLevel = stageData[secondaryMissionNo * 3 + 5];
                    int targetNo = stageData[secondaryMissionNo * 3 + 4];

                    int stringIdx = 0;

                    // Jewel levels 1–7 map to consecutive messages 224–230, so level 3 uses 226.
                    // Levels 8 and 9 have their own messages, and any other level leaves the index
                    // at 0, so message 0 is formatted.
                    switch (jewelLevel) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            stringIdx = 224 + jewelLevel - 1;
                            break;
                        case 8:
                            stringIdx = 282;
                            break;
                        case 9:
                            stringIdx = 383;
                            break;
                    }

                    secondaryMissions[secondaryMissionNo] = String.format(Locale.ENGLISH,
                            Messages.getString(stringIdx), targetNo);
                    break;
                case 3:
                    secondaryMissions[secondaryMissionNo] = Messages
                            .getString(219);
                    break;
                case 4:
                    secondaryMissions[secondaryMissionNo] = Messages
                            .getString(220);
                    break;
                case 5:
                    secondaryMissions[secondaryMissionNo] = Messages
                            .getString(221);
                    break;
                case 6:
                    switch (stageData[secondaryMissionNo * 3 + 5]) {
                        case 1:
                            secondaryMissions[secondaryMissionNo] = Messages
                                    .getString(233);
                            break;
                        case 2:
                            secondaryMissions[secondaryMissionNo] = Messages
                                    .getString(234);
                            break;
                        case 3:
                            secondaryMissions[secondaryMissionNo] = Messages
                                    .getString(232);
                            break;
                        case 4:
                            secondaryMissions[secondaryMissionNo] = Messages
                                    .getString(366);
                            break;
                    }
                    break;
                case 7:
                    secondaryMissions[secondaryMissionNo] = Messages
                            .getString(222);
                    break;
                case 8:
                    secondaryMissions[secondaryMissionNo] = Messages
                            .getString(369);
                    break;
                case 9:
                    secondaryMissions[secondaryMissionNo] = Messages
                            .getString(377);
                    break;
            }
        }

        missions[primaryMission] = primaryMissionDescription;
        missions[secondaryMission1] = secondaryMissions[0];
        missions[secondaryMission2] = secondaryMissions[1];

        String description = "";

        // String from primary and two secondary missions
        if (secondaryMissions[1].length() > 0) {
            for (int secondaryMissionNo = 0; secondaryMissionNo < 2; secondaryMissionNo++) {
                description += String.format(Locale.ENGLISH, Messages.getString(223),
                        secondaryMissionNo + 1, secondaryMissions[secondaryMissionNo])
                        + "\n";
            }
        } else {
            description += secondaryMissions[0] + "\n";
        }
        description += primaryMissionDescription;

        return missions;
    }

    /**
     * Joins getStageInfo's texts with the secondaries first and the primary last. When the second
     * secondary text is present, both secondaries are numbered 1 and 2 through message 223, one
     * per line. When only the first is present, it stands alone on its own line. Crystal stages
     * have no secondary text, so they return only message 215.
     */
    public static String getStageDescription(int stageId) {
        String[] missionDescription = StageUtil.getStageInfo(stageId, null);

        String description = "";

        if (missionDescription[2].length() > 0) {
            // Interleaving secondary missions one and two
            for (int missionNo = 0; missionNo < 2; missionNo++) {
                description += String.format(Locale.ENGLISH, Messages.getString(223),
                        missionNo + 1, missionDescription[missionNo + 1]) + "\n";
            }
        } else if (missionDescription[1].length() > 0) {
            description += missionDescription[1] + "\n";
        }
        description += missionDescription[0];
        return description;
    }

    /**
     * Reads fields 1, 11 and 9 from the main table for any id; classifyRating returns 0 for ids of
     * 10000 and above, so what is read for those ids does not affect the result.
     */
    public static int getRatingLevel(int stageId, int score) {
        int stageType = GameState.settings.getValue(stageId, 1); // stage type
        int stageTarget = GameState.settings.getValue(stageId, 11);
        int stageCredits = GameState.settings.getValue(stageId, 9);

        return classifyRating(stageId, score, stageType, stageTarget, stageCredits);
    }

    /**
     * Returns 0 stars for a score of 0 or less, for gold ids and for crystal type 10. Otherwise it
     * returns 0–3 stars by the share of the score base reached. A stageTarget of 0 keeps the
     * StarRating defaults.
     */
    public static int classifyRating(int stageId, int score, int stageType, int stageTarget, int stageCredits) {
        int ratingIcon = 0;
        if (score > 0) {

            if (stageId < 10000) { // Not a gold stage
                if (stageType != 10) {
                    float starCutoff1 = StarRating.STAR_FACTORS[0];
                    float starCutoff2 = StarRating.STAR_FACTORS[1];
                    float starCutoff3 = StarRating.STAR_FACTORS[2];

                    // Default cutoffs

                    if (stageTarget != 0) {
                        // Custom cutoffs
                        starCutoff1 = (stageTarget % 100) * 0.01f;
                        // stageTarget packs percentages of two decimal digits each, lowest pair
                        // first: 907550 gives 0.50 above, 0.75 here and 0.90 for the third from
                        // its top pair, 90. A top pair of 00 keeps the default third cutoff, while
                        // 00 in a lower pair gives a cutoff of 0.
                        starCutoff2 = ((stageTarget / 100) % 100) * 0.01f;
                        int extra = ((stageTarget / 10000) % 100); // Get the custom star cutoff value
                        if (extra != 0) {
                            starCutoff3 = extra * 0.01f;
                        }
                    }
                    // The 3-star test comes first, so a score at or past cutoff 3 rates 3 even if
                    // the lower cutoffs are out of order. With cutoffs 0.50, 0.75 and 0.90 and a
                    // base of 10000, a score of 8000 gives 0.8 and 2 stars. A base of 0 gives
                    // infinity for any positive score, and so 3 stars.
                    float scorePercentage = score / (float) stageCredits;
                    if (scorePercentage >= starCutoff3) {
                        ratingIcon = 3;
                    } else if (scorePercentage < starCutoff1) {
                        ratingIcon = 0; // 0 stars
                    } else if (scorePercentage < starCutoff2) {
                        ratingIcon = 1; // 1 stars
                    } else {
                        ratingIcon = 2; // 2 stars
                    }
                }
            }
        }

        return ratingIcon;
    }

    /**
     * Builds a target score for reaching starCount stars from the same cutoffs as classifyRating,
     * and returns 0 for gold ids and crystal type 10. The result is the cutoff's share of field 9
     * plus a random amount plus 10.
     */
    public static int getStageScore(int stageId, int starCount, PageStore settingsStore) {
        int targetScore = 0;

        if (stageId < 10000 && settingsStore.getValue(stageId, 1) != 10) {
            float starCutoff1 = StarRating.STAR_FACTORS[0];
            float starCutoff2 = StarRating.STAR_FACTORS[1];
            float starCutoff3 = StarRating.STAR_FACTORS[2];

            int customCutoffs = settingsStore.getValue(stageId, 11);
            if (customCutoffs != 0) {
                starCutoff1 = (customCutoffs % 100) * 0.01f;
                starCutoff2 = ((customCutoffs / 100) % 100) * 0.01f;
                int extra = ((customCutoffs / 10000) % 100);
                if (extra != 0) {
                    starCutoff3 = extra * 0.01f;
                }
            }

            float cutoff = 0.0f;

            boolean defaultCutoff = true;

            // Only 1, 2 and 3 pick a cutoff; any other star count leaves 0 and takes the fallback
            // below.
            if (starCount > 0) {
                if (starCount == 1) {
                    cutoff = starCutoff1;
                }
                if (starCount == 2) {
                    cutoff = starCutoff2;
                }
                if (starCount == 3) {
                    cutoff = starCutoff3;
                }

            }

            // A zero cutoff falls back to the default
            if (cutoff == 0.0f) {
                // Also reached when a packed cutoff is 0. The target then sits 0.2 below the first
                // cutoff and uses the small random bound.
                cutoff = starCutoff1 - 0.2f;
            } else {
                defaultCutoff = false;
            }

            // The cast truncates toward zero: cutoff 0.75 with field 9 at 10000 gives 7500 before
            // the random part is added.
            targetScore = (int) (cutoff * settingsStore.getValue(stageId, 9));

            short smallPercentageUp = 15;
            short largePercentageUp = 200;
            // A matched cutoff draws with bound 200, and the fallback draws with bound 15.
            int randMax = defaultCutoff ? smallPercentageUp : largePercentageUp;

            int randomValue = MathUtil.randomInt(randMax);

            final int OFFSET_FOR_ALWAYS_INCREASING = 10;
            targetScore = targetScore + randomValue + OFFSET_FOR_ALWAYS_INCREASING;
        }
        return targetScore;
    }

    /**
     * True only for main-table ids whose first secondary mission has type 6 in field 3 and subtype
     * 2 in field 5.
     */
    public static boolean isSpecialStage(int stageId) {
        boolean isSpecialStage;
        if (stageId < 10000) {
            isSpecialStage = isBonusStage(stageId, GameState.settings.getValue(stageId, 3), GameState.settings.getValue(stageId, 5));
        } else {
            isSpecialStage = false;
        }
        return isSpecialStage;
    }

    /**
     * Repeats the id check, so it gives the same answer when called directly with field values
     * already read.
     */
    public static boolean isBonusStage(int stageId, int stageMode, int stageFlags) {
        return stageId < 10000 && (stageMode == 6 && stageFlags == 2);
    }

    public static boolean isGoldStage(int stageId) {
        return stageId >= 10000;
    }

    public static boolean isCrystalStage(int stageId) {
        final int stageType = GameState.settings.getValue(stageId, 1); // stage type
        return isCrystalType(stageId, stageType);
    }

    public static boolean isCrystalType(int stageId, int stageType) {
        return stageId < 10000 && (stageType == 10);
    }

    /**
     * The id test runs first, so the store is not read for ids of 10000 and above. isCrystalStage,
     * by contrast, reads field 1 for any id before rejecting those ids.
     */
    public static boolean isCrystalStageWith(int stageId, PageStore settingsStore) {
        return stageId < 10000 && (settingsStore.getValue(stageId, 1) == 10); // stage type
    }

    /**
     * Maps a crystal stage to its linked gold id from field 13 and keeps the 10000-based form, so
     * 10003 is returned unchanged when 3 is below getCountB(). Non-crystal and gold ids return −1
     * without logging. A link below 10000 or past the count is logged and also gives −1.
     */
    public static int toGoldMissionIndex(int stageId) {
        int goldMissionIndex = -1;

        if (stageId < 10000) {
            final int stageType = GameState.settings.getValue(stageId, 1);
            if (stageType == 10) {
                int linkedLevelNo = GameState.settings.getValue(stageId, 13); // Get the gold mission for this crystal mission
                // Can either fail validation test because it has a negative value for no gold mission
                // or because it is too big.
                if (linkedLevelNo - 10000 >= 0 && linkedLevelNo - 10000 < GameState.settings.getCountB()) {
                    goldMissionIndex = linkedLevelNo;
                } else {
                    FileSlots.logError(
                            "getGoldMissionIndexFromCrystalMission gold_level_no " + linkedLevelNo + " is out of range");
                }
            }
        }

        return goldMissionIndex;
    }

    /**
     * Works in the other direction: field 13 of the auxiliary record must lie in [0, getCountA())
     * to be returned; otherwise it is logged and −1 is returned. Ids below 10000 give −1 without
     * logging.
     */
    public static int toCrystalLevel(int stageId) {
        int crystalMissionIndex = -1;
        if (stageId >= 10000) {
            int levelNo = stageId - 10000;
            int linkedLevelNo = GameState.settings.getAuxValue(levelNo, 13); // Get the crystal mission for this gold mission
            if (linkedLevelNo >= 0 && linkedLevelNo < GameState.settings.getCountA()) {
                crystalMissionIndex = linkedLevelNo;
            } else {
                FileSlots.logError(
                        "getCrystalLevelFromGoldMissionIndex level_no " + linkedLevelNo + " is out of range");
            }
        }
        return crystalMissionIndex;
    }

    public static int getStageProgress(int stageId) {
        // Integer scaling capped at 5: id 350 gives 2100 / 700 = 3, ids below 117 give 0, and id
        // 700 would give 6 but is capped to 5.
        final int progress = MathUtil.minInt(stageId * 6 / 700, 5);
        return progress;
    }

    public static int[] getStageData(int stageId) {
        return stageId >= 10000
                ? GameState.settings.readAux(stageId - 10000)
                : GameState.settings.readBlock(stageId);
    }

    /**
     * Returns −1 when no level applies. Gold ids read their linked crystal stage's value: −10002
     * gives 3, and 1 or −1 to −9999 give 0. If the link is out of range, toCrystalLevel returns −1
     * and profile index 27 is read. For crystal ids, a negative value above −10000 gives its
     * magnitude, so −4 gives 4, and 0 or a positive value other than 1 and 100 gives 0. For other
     * ids, 0 or below gives the magnitude, so −3 gives 3.
     */
    public static int getStageUnlockLevel(int stageId) {
        int unlockLevel = -1;

        if (stageId >= 10000) {
            int crystalStageId = toCrystalLevel(stageId);
            final int unlock = GameState.profile.getProfileValue(crystalStageId + 28);
            if (unlock <= -10000) {
                unlockLevel = Math.abs(unlock) - Math.abs(-10000) + 1;
            } else if (unlock == 1 || unlock <= -1) {
                unlockLevel = 0;
            }
        } else if (isCrystalStage(stageId)) {
            final int unlock = GameState.profile.getProfileValue(stageId + 28);
            if (unlock != 1 && unlock != 100 && unlock > -10000) {
                unlockLevel = unlock <= -1 ? Math.abs(unlock) - Math.abs(-1) + 1 : 0;
            }
        } else {
            final int unlock = GameState.profile.getProfileValue(stageId + 28);
            if (unlock <= 0) {
                unlockLevel = Math.abs(unlock);
            }
        }

        return unlockLevel;
    }

    /**
     * A gold id counts as complete only when its linked crystal stage holds 100. A crystal id is
     * complete when its value is 1, 100, or −10000 and below. Any other id is complete when its
     * value is positive. isStageActive applies the same crystal and plain rules to a value it is
     * given.
     */
    public static boolean isStageComplete(int stageId) {
        boolean isComplete = true;
        if (stageId >= 10000) {
            int crystalStageId = toCrystalLevel(stageId);
            final int unlock = GameState.profile.getProfileValue(crystalStageId + 28);
            if (unlock != 100) {
                isComplete = false;
            }
        } else if (isCrystalStage(stageId)) {
            final int unlock = GameState.profile.getProfileValue(stageId + 28);
            if (unlock != 1 && unlock != 100 && unlock > -10000) {
                isComplete = false;
            }
        } else {
            final int unlock = GameState.profile.getProfileValue(stageId + 28);
            if (unlock <= 0) {
                isComplete = false;
            }
        }

        return isComplete;
    }

    /**
     * Takes the profile value as an argument instead of reading it, and always returns false for
     * ids of 10000 and above.
     */
    public static boolean isStageActive(int stageId, int stageCompleted, PageStore settingsStore) {
        boolean isActive = false;
        if (stageId < 10000) {
            if (StageUtil.isCrystalStageWith(stageId, settingsStore)) {
                isActive = (stageCompleted == 1 || stageCompleted == 100 || stageCompleted <= -10000);
            } else {
                isActive = stageCompleted > 0;
            }
        }
        return isActive;
    }
}
