package config;

import app.core.AppConfigHolder;

/**
 * The video platform accounts the player looks videos up in: the main account (episodes and
 * movies, found by reference id) and the trailer account (found by video id). Both are the app's
 * settings (AppConfigHolder, filled from res/raw/app_config.json): the catalog account and its
 * policy key under "downloads", the same account the download catalog uses.
 */
public final class BrightcoveConfig {

    private static BrightcoveConfig instance;

    private final Account mainAccount;
    private final Account trailerAccount;

    private BrightcoveConfig(Account mainAccount, Account trailerAccount) {
        this.mainAccount = mainAccount;
        this.trailerAccount = trailerAccount;
    }

    /** Built on first use, so the Application must have filled AppConfigHolder.config before. */
    public static synchronized BrightcoveConfig getInstance() {
        if (instance == null) {
            AppConfigHolder.Downloads downloads = AppConfigHolder.INSTANCE.getConfig().getDownloads();
            Account account = new Account(downloads.getUser(), downloads.getPassword());
            instance = new BrightcoveConfig(account, account);
        }
        return instance;
    }

    public Account getMainAccount() {
        return mainAccount;
    }

    public Account getTrailerAccount() {
        return trailerAccount;
    }

    /** One account of the video platform: its id and the policy key its catalog requests carry. */
    public static final class Account {
        private final String accountId;
        private final String policyKey;

        public Account(String accountId, String policyKey) {
            this.accountId = accountId;
            this.policyKey = policyKey;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getPolicyKey() {
            return policyKey;
        }
    }
}
