/*
 * An event whose date is the moment getDate runs, newly built each call.
 */
package app.astro;

import java.util.Date;

public final class CurrentDate extends EventInfo {
    @Override
    public final Date getDate(){
        return new Date();
    }
}
