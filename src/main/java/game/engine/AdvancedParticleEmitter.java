/*
 * Extends the sprite particle emitter with extra per-particle arrays for lifetime, age, three-axis
 * velocity, size, rotation, spin, texture index and an active flag. It also adds public tuning
 * values such as gravity, wind, drag, life and scale ranges. Its allocate override sizes the base
 * arrays first, then its own arrays to the same capacity, so one particle index addresses the same
 * particle in every array. Last, it refreshes the native node matrix.
 */
package game.engine;

public class AdvancedParticleEmitter extends ParticleEmitter {

    public int emitCount = 0;
    public float startSize = 0.0F;
    public float startSpread = 0.0F;
    public float gravityX = 0.0F;
    public float gravityY = 0.0F;
    public float gravityZ = 0.0F;
    public float windX = 0.0F;
    public float windY = 0.0F;
    public float drag = 0.0F;
    public float minLife = 0.0F;
    public float maxLife = 0.0F;
    public float minAngle = 0.0F;
    public float maxAngle = 0.0F;
    public float rotationSpeed = 0.0F;
    public float startScale = 1.0F;
    public float endScale = 1.0F;
    public float startAlpha = 1.0F;
    public float endAlpha = 1.0F;
    public float maxSize = 10.0F;
    public float minSize = 10.0F;
    public float fadeIn = 1.0F;
    public float fadeOut = 1.0F;
    public float bounce = 0.5F;
    public boolean looping = true;
    public boolean autoStart = false;

    /**
     * Each array stays null until allocate runs, then holds one entry per particle slot.
     */
    public float[] lifeTimes = null;
    public float[] lifeScales = null;
    public float[] ages = null;
    public float[] velocitiesX = null;
    public float[] velocitiesY = null;
    public float[] velocitiesZ = null;
    public float[] sizes = null;
    public float[] rotations = null;
    public float[] spins = null;
    public int[] textureIndices = null;
    public boolean[] active = null;

    private boolean emitting = true;
    private boolean paused = true;
    private int emitterId = -1;

    /**
     * 重写分配方法，额外分配高级粒子数据数组
     */
    @Override
    public void allocate(int maxParticles) {
        // 首先调用父类的分配方法
        super.allocate(maxParticles);

        // 分配高级粒子数据数组
        this.lifeTimes = new float[maxParticles];
        this.lifeScales = new float[maxParticles];
        this.ages = new float[maxParticles];
        this.velocitiesX = new float[maxParticles];
        this.velocitiesY = new float[maxParticles];
        this.velocitiesZ = new float[maxParticles];
        this.sizes = new float[maxParticles];
        this.rotations = new float[maxParticles];
        this.spins = new float[maxParticles];
        this.textureIndices = new int[maxParticles];
        this.active = new boolean[maxParticles];

        // Runs after every array exists; bind recomputes the emitter node's matrix through
        // NodeStore.
        this.bind();
    }
}
