/*
 * Collects the string keys and fixed values exchanged with the server in nested holder classes
 * that cannot be instantiated, along with enums that turn strings back into constants. Each
 * fromString matches a constant's name() without regard to case and returns a fixed default for
 * null or unknown input instead of throwing. IC and LC inherit the shared constants of the private
 * class HC, so code reads those constants through either subclass.
 */
package com.norvavo.android.util;

public final class Protocol {

    private Protocol() {
        // do not instantiate this class
    }

    /**
     * Holds keys for messages, attachments and problem details. ATTACHMENT_SCREENSHOT is the file
     * field name that Network.uploadFilesV2 passes to writeFile.
     */
    public static final class MC {
        private MC() {
            // do not instantiate this class
        }

        public static final String ISSUE_ID = "issue_id";
        public static final String PACKET_ID = "packet_id";
        public static final String NUM_ATTACHMENTS = "num_attachments";
        public static final String TEST_CYCLE = "ut_test_cycle_id";

        public static final String MESSAGE = "message";
        public static final String MESSAGES = "messages";
        public static final String DATA = "data";

        public static final String LEVEL = "level";
        public static final String TYPE = "type";
        public static final String TAG = "tag";
        public static final String GROUP = "group";

        public static final String ATTACHMENT_SCREENSHOT = "screenshot";
        public static final String ATTACHMENT_OVERLAY = "overlay";
        public static final String ATTACHMENT_SCREEN_RECORDING = "screen_recording";

        public static final String UPLOAD_URLS = "upload_urls";
        public static final String OVERLAY_URLS = "overlay_urls";

        public enum LogLevel {
            FATAL("FATAL"),
            ERROR("ERROR"),
            WARNING("WARNING"),
            INFO("INFO"),
            VERBOSE("VERBOSE");

            /**
             * fromString compares name(), not this field; the two hold the same text for every
             * constant.
             */
            public String level;

            LogLevel(String level) {
                this.level = level;
            }

            /**
             * Case-insensitive: "warning" gives WARNING, while null or an unknown value such as
             * "trace" gives INFO.
             */
            public static LogLevel fromString(String levelStr) {
                if (levelStr != null) {
                    for (LogLevel level : LogLevel.values()) {
                        if (levelStr.equalsIgnoreCase(level.name())) {
                            return level;
                        }
                    }
                }
                return INFO;
            }
        }

        public enum MessageType {
            CRASH("CRASH"),
            PROBLEM("PROBLEM"),
            FEEDBACK("FEEDBACK"),
            DEBUG("DEBUG");

            /**
             * This field is separate from the enum's name() method, which fromString uses; both
             * hold the same text for each constant.
             */
            String name;

            MessageType(String name) {
                this.name = name;
            }

            /**
             * Null or unmatched input, for example "bug", falls back to DEBUG.
             */
            public static MessageType fromString(String name) {
                if (name != null) {
                    for (MessageType type : MessageType.values()) {
                        if (name.equalsIgnoreCase(type.name())) {
                            return type;
                        }
                    }
                }
                return DEBUG;
            }
        }

        /**
         * No fromString is offered here, so parsing a group string needs valueOf, which is
         * case-sensitive and throws on unknown input.
         */
        public enum MessageGroup {
            ISSUE("ISSUE"),
            LOG("LOG"),
            CONDITION("CONDITION");

            public String group;

            MessageGroup(String group) {
                this.group = group;
            }
        }

        // Problem details keys
        public static final String PROBLEM_DETAILS = "details";
        public static final String PROBLEM_DETAILS_TITLE = "title";
        public static final String PROBLEM_DETAILS_DESCRIPTION = "description";
        public static final String PROBLEM_DETAILS_ACTION = "action";
        public static final String PROBLEM_DETAILS_EXPECTED_RESULT = "expected_results";
        public static final String PROBLEM_DETAILS_ACTUAL_RESULT = "actual_results";
        public static final String RATING = "rating";

        public static final String DEBUG_INFO = "debug_info";
        public static final String PROBLEM_DETAILS_SEVERITY = "severity";
    }

    public static final class SC {
        private SC() {
            // do not instantiate.
        }

        /**
         * fromString maps a null or unrecognized status to INTERNAL_ERROR, so an unexpected value
         * is never read as OK.
         */
        public enum StatusType {
            OK("OK"),
            BAD_REQUEST("BAD_REQUEST"),
            BAD_TIMESTAMP("BAD_TIMESTAMP"),
            INTERNAL_ERROR("INTERNAL_ERROR"),
            BAD_CREDENTIALS("BAD_CREDENTIALS"),
            BAD_APPLICATION("BAD_APPLICATION"),
            BAD_MODE("BAD_MODE"),
            BAD_LIBRARY("BAD_LIBRARY"),
            BAD_ENVIRONMENT("BAD_ENVIRONMENT"),
            TOO_MANY_DEVICES("TOO_MANY_DEVICES"),
            APPLICATION_INACTIVE("APPLICATION_INACTIVE"),
            BAD_CONDITION("BAD_CONDITION"),
            BAD_SESSION("BAD_SESSION");

            String name;

            StatusType(String name) {
                this.name = name;
            }

            /**
             * For example, "ok" gives OK, "bad_session" gives BAD_SESSION and "EXPIRED" gives
             * INTERNAL_ERROR.
             */
            public static StatusType fromString(String name) {
                if (name != null) {
                    for (StatusType type : StatusType.values()) {
                        if (name.equalsIgnoreCase(type.name())) {
                            return type;
                        }
                    }
                }
                return INTERNAL_ERROR;
            }

            /**
             * Returns the stored string, which equals name() for every constant.
             */
            public String getName() {
                return name;
            }
        }
    }

    /**
     * Holds keys such as status, timestamp and session_key. CC does not extend HC, so HC's
     * constants cannot be reached through it.
     */
    public static final class CC {
        public static final String STATUS = "status";
        public static final String NAME = "name";

        public static final String NUMBER = "number";
        public static final String TIMESTAMP = "timestamp";
        public static final String SESSION_KEY = "session_key";

        private CC() {
            // do not instantiate this class
        }
    }

    /**
     * Adds user, message and endpoint keys to the ones inherited from HC. IC.MESSAGE has the same
     * value as MC.MESSAGE.
     */
    public static final class IC extends HC {
        /**
         * HC's private constructor can still be called from here because both classes are nested
         * in Protocol; keeping this constructor private stops instantiation from outside.
         */
        private IC() {
            // do not instantiate me
        }

        public static final String AVATAR = "avatar";
        public static final String USERS = "users";
        public static final String MESSAGE = "message";
        public static final String ENDPOINTS = "endpoints";

        // User constants:
        public static final String NAME = "name";
        public static final String EMAIL = "email";

        // Message Constants:
        public static final String MESSAGE_HASH = "hash";
        public static final String MESSAGE_URL = "url";
        public static final String MESSAGE_CONTENT = "content";

        public static final String ENDPOINTS_BETA_RESET_PASSCODE = "regenerate-passcode-url";
    }

    /**
     * Adds credential and test-cycle keys. LC.EMAIL and IC.EMAIL are separate constants with the
     * same value, so either one gives that key.
     */
    public static final class LC extends HC {
        public static final String EMAIL = "email";
        public static final String PASSWORD = "password";
        public static final String APP_PLATFORM_ID = "app_platform_id";
        public static final String UT_TEST_CYCLES = "ut_test_cycles";
        public static final String INITIAL_CONDITION = "initial_condition";

        private LC() {
            // do not instantiate this class
        }
    }

    /**
     * Because HC is private, code outside Protocol cannot name it and reads its public constants
     * through IC or LC, for example IC.APP_KEY.
     */
    private static class HC {
        private HC() {
            // do not instantiate me
        }

        /**
         * Key names and plain values share this class: MODE, PERMISSIONS and LOG_LEVEL are
         * lowercase key strings, while the MODE_ and PERM_ constants below hold uppercase values.
         */
        public static final String APP_KEY = "application_key";
        public static final String APP_VERSION = "application_version";
        public static final String BOOTSTRAP = "bootstrap";

        public static final String CHANGELOG = "changelog";
        public static final String MODE = "mode";
        public static final String LOG_LEVEL = "logging_level";
        public static final String CONDITION_FILTER = "condition_filter";
        public static final String PERMISSIONS = "permissions";
        public static final String CONFIGURATION = "configuration";
        public static final String UPDATE = "update";

        public static final String CURRENT_VERSION = "current_version";
        public static final String LIBRARY_VERSION = "library_version";
        public static final String LINK = "link";

        public static final String LOG_EMULATOR = "log_emulator";

        // Mode Values
        public static final String MODE_QA = "QA_MODE";
        public static final String MODE_MARKET = "MARKET_MODE";
        public static final String MODE_SILENT = "SILENT_MODE";

        // Permission types
        public static final String PERM_NONE = "NONE";
        public static final String PERM_DONT_LOG = "DONT_LOG";
        public static final String PERM_FULL = "FULL";

        /**
         * These constants, like every other one in HC, are inherited by both IC and LC, so a
         * constant added here becomes visible through both.
         */
        public static final String VIDEO_BITRATE = "video_bitrate";
        public static final String SHOW_TUTORIAL = "show_tutorial";
        public static final String IMAGE_QUALITY = "image_quality";

        // v2 API
        public static final String API_V2_UPLOADS = "api_v2_uploads";
    }
}
