/*
 * Wraps ScanCodeHistoryModelDao calls in RxJava Observables built with fromCallable. Nothing
 * touches the database until a subscriber subscribes, and each new subscription runs the call
 * again.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.local.helper;

import com.solrafen.cleanfree.ramclean.freeram.SolraFenApp;
import com.solrafen.cleanfree.ramclean.freeram.data.local.ScanCodeHistoryModelDao;
import com.solrafen.cleanfree.ramclean.freeram.data.model.ScanCodeHistoryModel;

import java.util.List;

import io.reactivex.Observable;

/**
 * The QR scan history. Each stream does its work when subscribed, on the subscriber's scheduler.
 */
public class ScanCodeHistoryDaoHelper {
    private final ScanCodeHistoryModelDao dao = SolraFenApp.getDaoSession().getScanCodeHistoryModelDao();

    /** Newest entry first. */
    public Observable<List<ScanCodeHistoryModel>> queryAll() {
        // Sorting by Id descending gives the newest entry first because AUTOINCREMENT ids only
        // grow.
        return Observable.fromCallable(() -> dao.queryBuilder().orderDesc(ScanCodeHistoryModelDao.Properties.Id).list());
    }

    /** Stores a new entry; emits its id. */
    public Observable<Long> insert(ScanCodeHistoryModel model) {
        // dao.insert returns the new row id, and greenDAO also sets that id on model.
        return Observable.fromCallable(() -> dao.insert(model));
    }

    public Observable<Boolean> delete(ScanCodeHistoryModel model) {
        // Emits true once the row is gone. If the delete fails, the subscriber gets onError
        // instead.
        return Observable.fromCallable(() -> {
            dao.delete(model);
            return true;
        });
    }

    public Observable<Boolean> deleteAll() {
        return Observable.fromCallable(() -> {
            dao.deleteAll();
            return true;
        });
    }
}
