/*
 * One-method callback that ConnectivityCheckTask uses to hand back its Boolean result.
 */
package com.talvovan.check;

interface ResultCallback<T> {

    void onResult(T result);

}
