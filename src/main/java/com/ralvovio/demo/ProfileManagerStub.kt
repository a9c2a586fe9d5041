/*
 * Serves a profile-management interface over Android Binder. onTransact matches each incoming
 * transaction code to one interface method and reads that method's arguments from the data parcel
 * in a fixed order. It then runs the call inside suspendTransaction, whose block writes the
 * no-exception marker and any result. The interface overrides in this class all forward directly
 * to impl, so the stub only marshals calls. Callers must use the descriptor and codes from the
 * companion object and write arguments in the same order and encoding the stub reads them.
 */
package com.ralvovio.demo

import android.os.Binder
import android.os.Parcel
import com.github.kr328.clash.service.model.Profile
import com.github.kr328.kaidl.suspendTransaction
import java.util.UUID

class ProfileManagerStub(private val impl: ProfileManager) : Binder(), ProfileManager {
    override fun getInterfaceDescriptor(): String? {
        return DESCRIPTOR;
    }
    override fun onTransact(
        code: Int,
        data: Parcel,
        reply: Parcel?,
        flags: Int,
    ): Boolean {
        if (code==TRANSACTION_createProfile) {
            // Each branch writes at least the no-exception marker, so a call without a reply
            // parcel is refused by returning false.
            if (reply == null) return false;
            data.enforceInterface(DESCRIPTOR);
            // The type arrives as an ordinal into Profile.Type.values(). For example, 0 selects
            // the first constant, and an index past the last constant throws.
            val arg0: Profile.Type = Profile.Type.values().get(data.readInt());
            // readString returns a nullable value, so a null string fails this cast before the
            // call runs.
            val arg1: String = data.readString() as String;
            val arg2: String = data.readString() as String;
            // The block calls this class's own createProfile, which forwards to impl, and then
            // writes the UUID result as a Serializable.
            suspendTransaction(data, reply) { val ret=createProfile(arg0,arg1,arg2);writeNoException();writeSerializable(ret) };
        } else if (code==TRANSACTION_duplicateProfile) {
            if (reply == null) return false;
            data.enforceInterface(DESCRIPTOR);
            val arg0: UUID = data.readSerializable() as UUID;
            suspendTransaction(data, reply) { val ret=duplicateProfile(arg0);writeNoException();writeSerializable(ret) };
        } else if (code==TRANSACTION_setProfileCallback) {
            if (reply == null) return false;
            data.enforceInterface(DESCRIPTOR);
            val arg0: UUID = data.readSerializable() as UUID;
            val arg1: ProfileCallback?;
            // An int flag comes before the callback. A value of 0 means null, and no binder
            // follows it in the parcel.
            if (data.readInt() != 0) {
                arg1 = BinderInterfaceHelper.unwrap(data.readStrongBinder(), ProfileCallback::class);
            } else {
                arg1 = null;
            }
            suspendTransaction(data, reply) { setProfileCallback(arg0,arg1);writeNoException() };
        } else if (code==TRANSACTION_commitProfile) {
            if (reply == null) return false;
            data.enforceInterface(DESCRIPTOR);
            val arg0: UUID = data.readSerializable() as UUID;
            suspendTransaction(data, reply) { commitProfile(arg0); writeNoException() };
        } else if (code==TRANSACTION_deleteProfile) {
            if (reply == null) return false;
            data.enforceInterface(DESCRIPTOR);
            val arg0: UUID = data.readSerializable() as UUID;
            suspendTransaction(data, reply) { deleteProfile(arg0); writeNoException() };
        } else if (code==TRANSACTION_editProfile) {
            if (reply == null) return false;
            data.enforceInterface(DESCRIPTOR);
            val arg0: UUID = data.readSerializable() as UUID;
            val arg1: String = data.readString() as String;
            val arg2: String = data.readString() as String;
            // The interval is read last, after the UUID and two strings, so the sender must write
            // it in that position.
            val arg3: Long = data.readLong();
            suspendTransaction(data, reply) { editProfile(arg0,arg1,arg2,arg3);writeNoException() };
        } else if (code==TRANSACTION_updateProfile) {
            if (reply == null) return false;
            data.enforceInterface(DESCRIPTOR);
            val arg0: UUID = data.readSerializable() as UUID;
            suspendTransaction(data, reply) { updateProfile(arg0);writeNoException() };
        } else if (code==TRANSACTION_getProfile) {
            if (reply == null) return false;
            data.enforceInterface(DESCRIPTOR);
            val arg0: UUID = data.readSerializable() as UUID;
            suspendTransaction(data, reply) {
                val ret=getProfile(arg0)
                writeNoException()
                // A nullable result is encoded as a presence flag. A found profile writes 1 and
                // then the profile, and a missing one writes only 0.
                ret?.let { profile -> writeInt(1); profile.writeToParcel(this,0)} ?: writeInt(0);
            };
        } else if (code==TRANSACTION_getProfiles) {
            if (reply == null) return false;
            data.enforceInterface(DESCRIPTOR);
            suspendTransaction(data, reply) {
                // The list is written as a count followed by each profile. For example, two
                // profiles write 2, p1, p2, and an empty list writes only 0.
                val ret=getProfiles();writeNoException();writeInt(ret.size);ret.forEach { profile -> profile.writeToParcel(this,0) };
            };
        }else if (code==TRANSACTION_getActiveProfile) {
            if (reply == null) return false;
            data.enforceInterface(DESCRIPTOR);
            suspendTransaction(data, reply) {
                val ret=getActiveProfile()
                writeNoException()
                ret?.let { profile -> writeInt(1); profile.writeToParcel(this,0)} ?: writeInt(0);
            };
        } else if (code==TRANSACTION_saveProfile) {
            if (reply == null) return false;
            data.enforceInterface(DESCRIPTOR);
            // The profile is read directly through CREATOR with no presence flag, so the sender
            // must always write a non-null profile.
            val arg0: Profile = Profile.CREATOR.createFromParcel(data);
            suspendTransaction(data, reply) { saveProfile(arg0);writeNoException() };
        } else {
            // Codes not listed here fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
        return true;
    }
    /**
     * Each override from here on only delegates to impl and adds no checking or conversion.
     */
    override suspend fun getProfiles(): List<Profile> {
        return impl.getProfiles();
    }

    override suspend fun getProfile(uuid: UUID): Profile? {
        return impl.getProfile(uuid);
    }

    override suspend fun createProfile(type: Profile.Type, name: String, source: String): UUID {
        return impl.createProfile(type,name,source);
    }

    override suspend fun getActiveProfile(): Profile? {
        return impl.getActiveProfile();
    }

    override suspend fun deleteProfile(uuid: UUID) {
        return impl.deleteProfile(uuid);
    }

    override suspend fun saveProfile(profile: Profile) {
        return impl.saveProfile(profile)
    }

    override suspend fun editProfile(uuid: UUID, name: String, source: String, interval: Long) {
        return impl.editProfile(uuid,name,source, interval);
    }

    override suspend fun setProfileCallback(uuid: UUID, callback: ProfileCallback?) {
        return impl.setProfileCallback(uuid,callback)
    }

    override suspend fun updateProfile(uuid: UUID) {
        return impl.updateProfile(uuid);
    }

    override suspend fun duplicateProfile(uuid: UUID): UUID {
        return impl.duplicateProfile(uuid);
    }

    override suspend fun commitProfile(uuid: UUID) {
        return impl.commitProfile(uuid);
    }
    companion object {
        /**
         * enforceInterface compares the caller's token against this string, so it must match what
         * the client writes.
         */
        val DESCRIPTOR: String="com.github.kr328.clash.service.remote.IProfileManager";

        /**
         * These codes are the wire protocol shared with the client. Renumbering any of them routes
         * calls to the wrong branch.
         */
        val TRANSACTION_createProfile = 1

        val TRANSACTION_duplicateProfile = 2

        val TRANSACTION_setProfileCallback = 3

        val TRANSACTION_commitProfile = 4

        val TRANSACTION_deleteProfile = 5

        val TRANSACTION_editProfile = 6

        val TRANSACTION_updateProfile = 7

        val TRANSACTION_getProfile = 8

        val TRANSACTION_getProfiles = 9

        val TRANSACTION_getActiveProfile = 10

        val TRANSACTION_saveProfile = 11
    }
}
