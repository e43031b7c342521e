// Stand-in for GeckoLib's AnimationState (the library is not served here): the per-frame animation state handed to a model.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimationState<T extends GeoAnimatable> {
}
