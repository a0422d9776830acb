/*
 * Holds one shared Effect instance per kind in a fixed 32-slot table and maps a gem id to its
 * instance. registerEffects must run before getEffect, or every lookup yields null. An id whose
 * masked value matches no case also yields null, so callers must cope with a missing effect.
 */
package game.jewellustjrn;

public class EffectFactory
{

    private static Effect[] effects = new Effect[32];
    private static int effectCount = 0;

    /**
     * Slot numbers do not follow the id order: slots 8 and 9 answer the 73792 and 73808 ids, while
     * slot 10 answers 8240.
     */
    public static void registerEffects()
    {
        effects[0] = new RowBlastEffect();
        effects[1] = new ColumnBlastEffect();
        effects[2] = new AreaBlastEffect();
        effects[3] = new BlockClearState();
        effects[4] = new AutoMoveState();
        effects[5] = new MissileSkill();
        effects[6] = new FlashBeamSkill();
        effects[7] = new HorizontalBeamSkill();
        effects[10] = new VerticalBeamSkill();
        effects[8] = new SpriteSkill();
        effects[9] = new ChainLightningSkill();
        effects[12] = new BoltSkill();
        effects[13] = new CountdownSkill();
        effects[14] = new SpawnSkill();
        effects[15] = new StoneSkill();
        effects[16] = new IdleSkill();
    }

    public static Effect getEffect(int id)
    {
        // The mask drops the low four bits and all bits above bit 16, so ids differing only there
        // share one effect; e.g. 4115 & 0x1FFF0 = 4112, which selects effects[0], the row blast.
        int maskedId = id & 0x1FFF0;

        Effect effect  = null;

        switch (maskedId)
        {
            case 4112:
                effect = effects[0];
                break;
            case 4128:
                effect = effects[1];
                break;
            case 4144:
                effect = effects[2];
                break;
            case 4160:
                effect = effects[3];
                break;
            case 4176:
                effect = effects[4];
                break;
            case 4192:
                effect = effects[5];
                break;
            case 8208:
                effect = effects[6];
                break;
            case 8224:
                effect = effects[7];
                break;
            case 8240:
                effect = effects[10];
                break;
            case 8288:
                effect = effects[11];
                break;
            case 12304:
                effect = effects[12];
                break;
            case 12320:
                effect = effects[13];
                break;
            case 12336:
                effect = effects[14];
                break;
            case 12352:
                effect = effects[15];
                break;
            case 12368:
                effect = effects[16];
                break;
            case 73792:
                effect = effects[8];
                break;
            case 73808:
                effect = effects[9];
                break;
            default:
                break;
        }

        return effect;
    }
}
