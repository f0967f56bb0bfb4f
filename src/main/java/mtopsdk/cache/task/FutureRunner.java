/*
 * Runnable adapter that runs a FutureTask on the calling thread, so its result becomes available
 * through that task's Future.
 */
package mtopsdk.cache.task;

import java.util.concurrent.FutureTask;

class FutureRunner implements Runnable {
    final CacheManager cache;
    final FutureTask task;

    FutureRunner(CacheManager cache, FutureTask task) {
        this.cache = cache;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
