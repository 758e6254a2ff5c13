// Stand-in for Minecraft/Forge class net.minecraftforge.common.capabilities.CapabilityToken, written for this mod (not the real thing).
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Created as an anonymous subclass; its type argument names the capability. */
public abstract class CapabilityToken<T> {
    protected CapabilityToken() {
    }

    /** The name of T, e.g. "com.obvara.arcanaconcept.magic.MagicData". */
    public String getType() {
        Type type = getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType parameterized)) {
            throw new IllegalStateException("CapabilityToken must be created as new CapabilityToken<Type>(){}");
        }
        Type argument = parameterized.getActualTypeArguments()[0];
        if (argument instanceof ParameterizedType p) argument = p.getRawType();
        return argument instanceof Class<?> c ? c.getName() : argument.getTypeName();
    }
}
