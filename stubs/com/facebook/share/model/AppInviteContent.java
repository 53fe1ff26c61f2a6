/*
 * Stand-in for the Facebook SDK's share model (com.facebook.share.model), an outside service that
 * can't be had here. It only holds the invite's two links.
 */
package com.facebook.share.model;

/**
 * An app invite: the app link and a preview image link. Built with
 * new AppInviteContent.Builder().setApplinkUrl(appLinkUrl).setPreviewImageUrl(previewImageUrl).build().
 */
public final class AppInviteContent {
    private final String applinkUrl;
    private final String previewImageUrl;

    private AppInviteContent(Builder builder) {
        this.applinkUrl = builder.applinkUrl;
        this.previewImageUrl = builder.previewImageUrl;
    }

    public String getApplinkUrl() {
        return applinkUrl;
    }

    /**
     * Builder.
     */
    public static class Builder {
        private String applinkUrl;
        private String previewImageUrl;

        /** Sets the app link. */
        public Builder setApplinkUrl(String applinkUrl) {
            this.applinkUrl = applinkUrl;
            return this;
        }

        /** Sets the preview image link. */
        public Builder setPreviewImageUrl(String previewImageUrl) {
            this.previewImageUrl = previewImageUrl;
            return this;
        }

        /** Builds the content. */
        public AppInviteContent build() {
            return new AppInviteContent(this);
        }
    }
}
