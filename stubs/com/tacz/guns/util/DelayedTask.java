// Stand-in for TACZ's DelayedTask (the mod is not served here): tasks polled each tick until they report done.
package com.tacz.guns.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class DelayedTask {
    public static final List<BooleanSupplier> SUPPLIERS = new ArrayList<>();
}
