// Stand-in for Forge's CapabilityToken (the mod loader, not served here): an anonymous subclass names the capability's type.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CapabilityToken<T> {
    // The type argument written in "new CapabilityToken<Foo>() { }".
    String getType() {
        Type superType = getClass().getGenericSuperclass();
        if (!(superType instanceof ParameterizedType pt)) {
            throw new IllegalStateException("CapabilityToken must be created as an anonymous subclass with a type argument");
        }
        Type arg = pt.getActualTypeArguments()[0];
        if (arg instanceof ParameterizedType apt) arg = apt.getRawType();
        return arg.getTypeName();
    }
}
