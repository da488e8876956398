package com.telbero.android.lib.core.cache.greeendao.gendao;

import org.b.a.AbstractDao;
import org.b.a.AbstractDaoSession;
import org.b.a.a.a_2;

import java.util.Map;

/**
 * The DAOs of the cache database.
 */
public class DaoSession extends AbstractDaoSession {

    public final ResourceDao resourceDao;
    public final PageDao pageDao;
    public final DataResponseDao dataResponseDao;
    public final WebStorageDao webStorageDao;
    public final VariableDao variableDao;
    public final StringResourceDao stringResourceDao;
    public final BootAppDao bootAppDao;

    public DaoSession(a_2 db, org.b.a.b.d type, Map<Class<? extends AbstractDao<?, ?>>, Object> daoConfigMap) {
        super(db);
        resourceDao = new ResourceDao((a_2) daoConfigMap.get(ResourceDao.class));
        pageDao = new PageDao((a_2) daoConfigMap.get(PageDao.class));
        dataResponseDao = new DataResponseDao((a_2) daoConfigMap.get(DataResponseDao.class));
        webStorageDao = new WebStorageDao((a_2) daoConfigMap.get(WebStorageDao.class));
        variableDao = new VariableDao((a_2) daoConfigMap.get(VariableDao.class));
        stringResourceDao = new StringResourceDao((a_2) daoConfigMap.get(StringResourceDao.class));
        bootAppDao = new BootAppDao((a_2) daoConfigMap.get(BootAppDao.class));
    }
}
