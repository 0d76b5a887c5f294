package app.solvotix.manager.data

import kotlinx.serialization.Serializable

// One publisher's identity: its name and public key.
@Serializable
data class IndexPublisher(val name: String, val publicKey: String)
