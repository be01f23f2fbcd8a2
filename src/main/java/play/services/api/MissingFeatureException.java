/*
 * Unchecked exception that names the service feature that was not available.
 */
package play.services.api;

import play.services.common.ApiFeature;

/**
 * Exception thrown once a required feature is missing.
 */
public final class MissingFeatureException extends UnsupportedOperationException {

    public MissingFeatureException(ApiFeature feature) {
        this.feature = feature;
        return;
    }//MissingFeatureException::MissingFeatureException() 

    @Override
    public final String getMessage() {
        String caption;
        caption = String.valueOf(feature);
        int caption_len;
        // The capacity is the feature text plus the eight characters of "Missing ". A null feature
        // gives "Missing null" through String.valueOf.
        caption_len = caption.length() + 8;
        StringBuilder sb;
        sb = new StringBuilder(caption_len);
        sb.append("Missing ");
        sb.append(caption);
        return sb.toString();
    }

    public final ApiFeature feature;

}//MissingFeatureException
