package com.telbero.android.lib.core.cache.greeendao.gendao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of the cache database.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig resourceDaoConfig;
    private final DaoConfig pageDaoConfig;
    private final DaoConfig dataResponseDaoConfig;
    private final DaoConfig webStorageDaoConfig;
    private final DaoConfig variableDaoConfig;
    private final DaoConfig stringResourceDaoConfig;
    private final DaoConfig bootAppDaoConfig;

    public final ResourceDao resourceDao;
    public final PageDao pageDao;
    public final DataResponseDao dataResponseDao;
    public final WebStorageDao webStorageDao;
    public final VariableDao variableDao;
    public final StringResourceDao stringResourceDao;
    public final BootAppDao bootAppDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        resourceDaoConfig = daoConfigMap.get(ResourceDao.class).clone();
        resourceDaoConfig.initIdentityScope(type);

        pageDaoConfig = daoConfigMap.get(PageDao.class).clone();
        pageDaoConfig.initIdentityScope(type);

        dataResponseDaoConfig = daoConfigMap.get(DataResponseDao.class).clone();
        dataResponseDaoConfig.initIdentityScope(type);

        webStorageDaoConfig = daoConfigMap.get(WebStorageDao.class).clone();
        webStorageDaoConfig.initIdentityScope(type);

        variableDaoConfig = daoConfigMap.get(VariableDao.class).clone();
        variableDaoConfig.initIdentityScope(type);

        stringResourceDaoConfig = daoConfigMap.get(StringResourceDao.class).clone();
        stringResourceDaoConfig.initIdentityScope(type);

        bootAppDaoConfig = daoConfigMap.get(BootAppDao.class).clone();
        bootAppDaoConfig.initIdentityScope(type);

        resourceDao = new ResourceDao(resourceDaoConfig, this);
        pageDao = new PageDao(pageDaoConfig, this);
        dataResponseDao = new DataResponseDao(dataResponseDaoConfig, this);
        webStorageDao = new WebStorageDao(webStorageDaoConfig, this);
        variableDao = new VariableDao(variableDaoConfig, this);
        stringResourceDao = new StringResourceDao(stringResourceDaoConfig, this);
        bootAppDao = new BootAppDao(bootAppDaoConfig, this);

        registerDao(Resource.class, resourceDao);
        registerDao(Page.class, pageDao);
        registerDao(DataResponse.class, dataResponseDao);
        registerDao(WebStorage.class, webStorageDao);
        registerDao(Variable.class, variableDao);
        registerDao(StringResource.class, stringResourceDao);
        registerDao(BootApp.class, bootAppDao);
    }

    public void clear() {
        resourceDaoConfig.clearIdentityScope();
        pageDaoConfig.clearIdentityScope();
        dataResponseDaoConfig.clearIdentityScope();
        webStorageDaoConfig.clearIdentityScope();
        variableDaoConfig.clearIdentityScope();
        stringResourceDaoConfig.clearIdentityScope();
        bootAppDaoConfig.clearIdentityScope();
    }
}
