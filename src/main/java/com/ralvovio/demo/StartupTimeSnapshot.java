/*
 * Holds three clock readings as an immutable StartupTime value. Equality, hashing and text all use
 * the same three fields.
 */
package com.ralvovio.demo;

import com.google.firebase.StartupTime;

final class StartupTimeSnapshot extends StartupTime {
   private final long elapsedRealtime;
   private final long epochMillis;
   private final long uptimeMillis;

   /**
    * Parameter order is epoch, elapsed, uptime, which differs from the order the fields are
    * declared in.
    */
   StartupTimeSnapshot(long epochMillis, long elapsedRealtime, long uptimeMillis) {
      this.epochMillis = epochMillis;
      this.elapsedRealtime = elapsedRealtime;
      this.uptimeMillis = uptimeMillis;
   }

   @Override
   public long getElapsedRealtime() {
      return this.elapsedRealtime;
   }

   @Override
   public long getEpochMillis() {
      return this.epochMillis;
   }

   @Override
   public long getUptimeMillis() {
      return this.uptimeMillis;
   }

   /**
    * Matches any StartupTime, not only this class, by comparing its three getters. Any mismatch
    * clears equal.
    */
   @Override
   public boolean equals(Object object) {
      boolean equal = true;
      if (object == this) {
         return true;
      } else {
         if (object instanceof StartupTime) {
            StartupTime other = (StartupTime) object;
            if (this.epochMillis != other.getEpochMillis()
               || this.elapsedRealtime != other.getElapsedRealtime()
               || this.uptimeMillis != other.getUptimeMillis()) {
               equal = false;
            }

            return equal;
         } else {
            return false;
         }
      }
   }

   /**
    * Folds each long to an int by XORing its high and low halves, for example uptime 0x100000002
    * gives 1 ^ 2 = 3. It then mixes epoch, elapsed and uptime in that order with the 1000003
    * multiplier.
    */
   @Override
   public int hashCode() {
      long epoch = this.epochMillis;
      long elapsed = this.elapsedRealtime;
      long uptime = this.uptimeMillis;
      return (int)(uptime >>> 32 ^ uptime)
         ^ (((int)(epoch ^ epoch >>> 32) ^ 1000003) * 1000003 ^ (int)(elapsed ^ elapsed >>> 32)) * 1000003;
   }

   /**
    * Produces, for example, StartupTime{epochMillis=1, elapsedRealtime=2, uptimeMillis=3}.
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("StartupTime{epochMillis=");
      builder.append(this.epochMillis);
      builder.append(", elapsedRealtime=");
      builder.append(this.elapsedRealtime);
      builder.append(", uptimeMillis=");
      builder.append(this.uptimeMillis);
      builder.append("}");
      return builder.toString();
   }
}
