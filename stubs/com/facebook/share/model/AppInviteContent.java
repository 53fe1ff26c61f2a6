/*
 * Stand-in for the Facebook SDK's share model (com.facebook.share.model), an outside service that
 * can't be had here. It only holds the invite's two links.
 */
package com.facebook.share.model;

/**
 * An app invite: the app link and a preview image link. Built with
 * new AppInviteContent.a().a(appLinkUrl).b(previewImageUrl).a().
 */
public final class AppInviteContent {
    private final String applinkUrl;
    private final String previewImageUrl;

    private AppInviteContent(a builder) {
        this.applinkUrl = builder.applinkUrl;
        this.previewImageUrl = builder.previewImageUrl;
    }

    public String getApplinkUrl() {
        return applinkUrl;
    }

    /**
     * Builder.
     */
    public static class a {
        private String applinkUrl;
        private String previewImageUrl;

        /** Sets the app link. */
        public a a(String applinkUrl) {
            this.applinkUrl = applinkUrl;
            return this;
        }

        /** Sets the preview image link. */
        public a b(String previewImageUrl) {
            this.previewImageUrl = previewImageUrl;
            return this;
        }

        /** Builds the content. */
        public AppInviteContent a() {
            return new AppInviteContent(this);
        }
    }
}
