// Stand-in for GeckoLib's GeoModel (the library is not served here): the model class GeoModelMixin targets.
package software.bernie.geckolib.model;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class GeoModel<T extends GeoAnimatable> {
}
