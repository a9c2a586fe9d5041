/*
 * Implements the client side of a Binder interface for managing profiles. Each suspend method
 * obtains two Parcels, writes the interface token and then its arguments, sends one transaction
 * code to the remote binder, and reads the reply. The order is always the same: write the token,
 * write the arguments, transact, call readException, then read any results. Both parcels are
 * recycled in a finally block, so they are returned whether the call completes or throws. The
 * order in which arguments are written here must match the order the receiving side reads them for
 * each transaction code.
 */
package com.ralvovio.demo

import android.os.IBinder
import android.os.Parcel
import com.github.kr328.clash.service.model.Profile
import com.github.kr328.kaidl.suspendTransact
import java.util.UUID

/**
 * Holds no state beyond the remote binder. Each call obtains its own pair of parcels and releases
 * them before returning.
 */
internal class ProfileManagerProxy(val remote: IBinder) : ProfileManager {
    override suspend fun getProfiles(): List<Profile> {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(ProfileManagerStub.DESCRIPTOR)
            remote.suspendTransact(ProfileManagerStub.TRANSACTION_getProfiles, data, reply)

            // readException has to come before any result is read. If the remote side wrote an
            // exception, it is rethrown here, and the finally block still recycles both parcels.
            reply.readException()
            return mutableListOf<Profile>().apply {
                // The reply carries a count followed by that many profiles. A count of 0 gives an
                // empty list. For example, a reply of 2, p1, p2 yields two Profile objects in that
                // order.
                repeat(reply.readInt()) {
                    add(Profile.CREATOR.createFromParcel(reply))
                }
            }
        } finally {
            // Recycling after the try block means the parcels must not be touched once this method
            // returns.
            data.recycle()
            reply.recycle()
        }
    }

    override suspend fun getProfile(uuid: UUID): Profile? {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(ProfileManagerStub.DESCRIPTOR)
            data.writeSerializable(uuid)
            remote.suspendTransact(ProfileManagerStub.TRANSACTION_getProfile, data, reply)

            reply.readException()
            // A leading int marks presence. Any nonzero value means a Profile follows; 0 means
            // nothing follows and null is returned.
            return if (reply.readInt() != 0)
                reply.let(Profile.CREATOR::createFromParcel)
            else
                null
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    override suspend fun createProfile(type: Profile.Type, name: String, source: String): UUID {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(ProfileManagerStub.DESCRIPTOR)
            // The type is sent as its ordinal, so both sides must declare the Profile.Type
            // constants in the same order. Reordering them changes which type the remote side
            // decodes.
            data.writeInt(type.ordinal)
            data.writeString(name)
            data.writeString(source)
            remote.suspendTransact(ProfileManagerStub.TRANSACTION_createProfile, data, reply)

            reply.readException()
            // The identifier assigned by the remote side comes back as a serialized value and is
            // cast to UUID.
            return reply.readSerializable() as UUID
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    override suspend fun getActiveProfile(): Profile? {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(ProfileManagerStub.DESCRIPTOR)
            remote.suspendTransact(
                    ProfileManagerStub.TRANSACTION_getActiveProfile,
                    data,
                    reply
            )

            reply.readException()
            // Uses the same presence flag as getProfile: 0 yields null, and any other value is
            // followed by a Profile.
            return if (reply.readInt() != 0)
                reply.let(Profile.CREATOR::createFromParcel)
            else
                null
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    override suspend fun deleteProfile(uuid: UUID) {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(ProfileManagerStub.DESCRIPTOR)
            data.writeSerializable(uuid)
            remote.suspendTransact(ProfileManagerStub.TRANSACTION_deleteProfile, data, reply)

            // Even with no result, reading the exception is what makes a failure on the remote
            // side surface to the caller.
            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    override suspend fun saveProfile(profile: Profile) {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(ProfileManagerStub.DESCRIPTOR)
            // The profile is written inline right after the token, with no presence flag, so the
            // remote side reads it directly.
            profile.writeToParcel(data, 0)
            remote.suspendTransact(
                    ProfileManagerStub.TRANSACTION_saveProfile, data, reply
            )

            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    override suspend fun editProfile(uuid: UUID, name: String, source: String, interval: Long) {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(ProfileManagerStub.DESCRIPTOR)
            data.writeSerializable(uuid)
            data.writeString(name)
            data.writeString(source)
            // The interval goes last, after the uuid, name and source, as a 64-bit long.
            data.writeLong(interval)
            remote.suspendTransact(
                    ProfileManagerStub.TRANSACTION_editProfile, data, reply
            )

            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    override suspend fun setProfileCallback(uuid: UUID, callback: ProfileCallback?) {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(ProfileManagerStub.DESCRIPTOR)
            data.writeSerializable(uuid)
            // A presence flag again: 1 followed by the callback's binder, or just 0 when callback
            // is null. This lets the remote side tell the two cases apart before reading a binder.
            if(callback != null) {
                data.writeInt(1)
                data.writeStrongBinder(callback.toBinder())
            } else
                data.writeInt(0)
            remote.suspendTransact(
                    ProfileManagerStub.TRANSACTION_setProfileCallback, data, reply
            )

            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    override suspend fun updateProfile(uuid: UUID) {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(ProfileManagerStub.DESCRIPTOR)
            data.writeSerializable(uuid)
            remote.suspendTransact(
                    ProfileManagerStub.TRANSACTION_updateProfile, data, reply
            )

            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    override suspend fun duplicateProfile(uuid: UUID): UUID {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(ProfileManagerStub.DESCRIPTOR)
            data.writeSerializable(uuid)
            remote.suspendTransact(
                    ProfileManagerStub.TRANSACTION_duplicateProfile, data, reply
            )

            reply.readException()
            // Like createProfile, the result is a serialized UUID read after the exception check.
            return reply.readSerializable() as UUID
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    override suspend fun commitProfile(uuid: UUID) {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(ProfileManagerStub.DESCRIPTOR)
            // Only the uuid is sent, and success is signalled solely by the absence of an
            // exception in the reply.
            data.writeSerializable(uuid)
            remote.suspendTransact(
                    ProfileManagerStub.TRANSACTION_commitProfile, data, reply
            )

            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }
}
