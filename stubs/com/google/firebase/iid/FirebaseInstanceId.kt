// Stand-in for Firebase's instance id service, which needs a Firebase project and Google's servers.
// It hands out a random token, made once per process, as a completed play-services Task.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseInstanceId private constructor() {
    val instanceId: Task<InstanceIdResult>
        get() = Tasks.forResult(InstanceIdResult(TOKEN))

    companion object {
        private val TOKEN = UUID.randomUUID().toString()
        private val INSTANCE = FirebaseInstanceId()

        fun getInstance(): FirebaseInstanceId = INSTANCE
    }
}

class InstanceIdResult(val token: String)
