// Stand-in for GeckoLib's software.bernie.geckolib.cache.object.GeoBone: only what this mod calls.
package software.bernie.geckolib.cache.object;

/**
 * The pivot is fixed here, whereas GeckoLib's GeoBone also has pivot setters.
 */
public class GeoBone {
    private final String name;
    private final float pivotX;
    private final float pivotY;
    private final float pivotZ;

    public GeoBone(String name, float pivotX, float pivotY, float pivotZ) {
        this.name = name;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
    }

    public String getName() {
        return name;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getPivotZ() {
        return pivotZ;
    }
}
