package com.telbero.android.lib.core.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keys of resources and pages to load again.
 */
public final class ReloadKeys {

    public final List<String> resourceKeys = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> pageKeys = Collections.synchronizedList(new ArrayList<String>());
}
