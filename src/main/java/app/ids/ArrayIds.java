package app.ids;

/**
 * Entry 0x0000 is 2131820544. Entries 0x08 through 0x17 follow with no gaps, each one more than
 * the last.
 */
public abstract class ArrayIds
{
    public static int id7f110000 = 2131820544;

    public static int id7f110008 = 2131820552;
    public static int id7f110009 = 2131820553;
    public static int id7f11000a = 2131820554;
    public static int id7f11000b = 2131820555;
    public static int id7f11000c = 2131820556;
    public static int id7f11000d = 2131820557;
    public static int id7f11000e = 2131820558;
    public static int id7f11000f = 2131820559;
    public static int id7f110010 = 2131820560;
    public static int id7f110011 = 2131820561;
    public static int id7f110012 = 2131820562;
    public static int id7f110013 = 2131820563;
    public static int id7f110014 = 2131820564;
    public static int id7f110015 = 2131820565;
    public static int id7f110016 = 2131820566;
    public static int id7f110017 = 2131820567;

    /**
     * Named raw resources, read from the generated R: the sounds and the dice and tank
     * pictures.
     */
    public static int addTankSound = com.zallalio.risik.R.raw.addTankSound;
    public static int alarmSound = com.zallalio.risik.R.raw.alarmSound;
    public static int attackSound = com.zallalio.risik.R.raw.attackSound;
    public static int backgroundSound = com.zallalio.risik.R.raw.backgroundSound;
    public static int battleSound = com.zallalio.risik.R.raw.battleSound;
    public static int confirmSound = com.zallalio.risik.R.raw.confirmSound;
    public static int deploy = com.zallalio.risik.R.raw.deploy;
    public static int dice = com.zallalio.risik.R.raw.dice;
    public static int dice_roll = com.zallalio.risik.R.raw.dice_roll;
    public static int eliminatedSound = com.zallalio.risik.R.raw.eliminatedSound;
    public static int explosion = com.zallalio.risik.R.raw.explosion;
    public static int lastTankSound = com.zallalio.risik.R.raw.lastTankSound;
    public static int loseRollSound = com.zallalio.risik.R.raw.loseRollSound;
    public static int move = com.zallalio.risik.R.raw.move;
    public static int moveSound = com.zallalio.risik.R.raw.moveSound;
    public static int moving_tank = com.zallalio.risik.R.raw.moving_tank;
    public static int notifySound = com.zallalio.risik.R.raw.notifySound;
    public static int rotate = com.zallalio.risik.R.raw.rotate;
    public static int tank = com.zallalio.risik.R.raw.tank;
    public static int time_alarm = com.zallalio.risik.R.raw.time_alarm;
    public static int turnSound = com.zallalio.risik.R.raw.turnSound;
    public static int victorySound = com.zallalio.risik.R.raw.victorySound;
    public static int winRollSound = com.zallalio.risik.R.raw.winRollSound;
}
