// Stand-in for the Firebase KTX entry object; it has no state of its own.
package com.google.firebase.ktx

object Firebase
