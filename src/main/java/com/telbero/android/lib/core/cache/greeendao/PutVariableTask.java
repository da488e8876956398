package com.telbero.android.lib.core.cache.greeendao;

import com.telbero.android.lib.core.cache.CacheEntry;
import com.telbero.android.lib.core.cache.greeendao.gendao.Variable;

final class PutVariableTask implements Runnable {
    private final CacheEntry entry;

    PutVariableTask(CacheEntry entry) {
        this.entry = entry;
    }

    @Override
    public void run() {
        final Variable variable = new Variable();
        variable.name = entry.name;
        variable.value = entry.value;
        variable.namespace = entry.namespace;
        // name and namespace are unique: an existing value is replaced
        GreenDaoCacheStore.daoSession.variableDao.insertOrReplace(variable);
    }
}
