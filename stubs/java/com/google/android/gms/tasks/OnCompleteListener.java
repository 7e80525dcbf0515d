/*
 * Stand-in for Google Play services' OnCompleteListener (play-services-tasks), which no registry
 * serves here: the listener of a task's completion.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
