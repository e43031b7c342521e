// Stand-in for GeckoLib's GeoAnimatable (the library is not served here): marks something GeckoLib animates.
package software.bernie.geckolib.core.animatable;

public interface GeoAnimatable {
}
