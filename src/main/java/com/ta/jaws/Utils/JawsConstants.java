/*
 * Gathers fixed values shared across the app: request field names and type codes, two service base
 * URLs, and names for an RSA cipher transformation, a certificate type and a security provider.
 * The class holds only constants and a single INSTANCE made through its private constructor, so it
 * carries no state that can change.
 */
package com.ta.jaws.Utils;

public final class JawsConstants {

    public static final String APPLICATION_TYPE = "1";
    public static final int APP_TYPE = 7;
    /**
     * A Cipher transformation string for RSA with PKCS#1 v1.5 padding, so one encryption takes at
     * most the key size in bytes minus 11 bytes of input.
     */
    public static final String ASYMMETRIC_ALGO = "RSA/ECB/PKCS1Padding";
    /**
     * The type name CertificateFactory.getInstance expects for X.509 certificates.
     */
    public static final String CERTIFICATE_TYPE = "X.509";

    public static final String JAWS_TA_Staging_application_url = "https://staging.example:444/JanAadhaareAPI/JanAadhaar_eAPI/Services/";

    public static final String JAWS_UAT_application_url = "https://uat.example/app/live/Jan_eAPI/JanAadhaar_eAPI/Services/";
    public static final String JAWS_UAT_clientID = "";
    public static final String JAW_ENCRYPTION_DATA = "Encrypted_data";
    public static final String JAW_ENCRYPTION_SKEY = "Encrypted_skey";
    public static final String JAW_PLATFORM = "Platform";
    /**
     * Bouncy Castle registers its JCA provider under this name; getInstance calls that pass it
     * fail with NoSuchProviderException unless that provider is installed.
     */
    public static final String JCE_PROVIDER = "BC";

    public static final String PLATFORM = "2";
    public static final String TA_ENCRYPTED = "LS0tLS1CRUdJTiBDRVJUSUZJQ0FURS0tLS0tDQpNSUlEQkRDQ0FleWdBd0lCQWdJUWF2TFhjNjRyb3BwRFZvZ25Uemo1SFRBTkJna3Foa2lHOXcwQkFRVUZBREFyDQpNU2t3SndZRFZRUURFeUJVUVMweE1qTlFReTUwY21GdWMyRmpkR2x2Ym1GdVlXeDVjM1J6TG1OdmJUQWVGdzB4DQpOREF6TVRNeE1EUTRNakZhRncweE5UQXpNVE13TURBd01EQmFNQ3N4S1RBbkJnTlZCQU1USUZSQkxURXlNMUJEDQpMblJ5WVc1ellXTjBhVzl1WVc1aGJIbHpkSE11WTI5dE1JSUJJakFOQmdrcWhraUc5dzBCQVFFRkFBT0NBUThBDQpNSUlCQ2dLQ0FRRUEzOTd0MjdCSWdSakJkeitDTkMrbGF6KzVHRzkrSFA0Z2dTTzVjRHZHenV0L0Yyc0FwTXgzDQo3RzNjOWRIeXIyQVo3TUF5c0R1YlozbjZKZ2ViVDkzdmRmdEF5cEgvTjlUbjdNdUlMZnlHQ3VNQkp5ekNYRXlhDQpIREp1d0NWUUEyNldFQjM5ZWdCMWFwRUdHMzA1N0g3UGE2a3JwaEIvNXUrQzdGZzdPUEhrd21XZmdDNzY3L253DQpsbXhiYUIzMkxyZnhlbVdsS1ExUmFJY25oejhmeWdHelduWnNsZXNSZ09SNGRQTnBUVjJtV1VhUHhSVmRWSm82DQpSYXJzemVXWXd1YnY2dzNGVjZNdmhyUWVWTS9Sdmlja2VESC9ITUI3ZmNCZTFXV3pYT1psVFowZWtZblZ4dThvDQowTm1LL1c5cHY4eE1IRktaZ20rbnFYMGpBWFdvb3V6TitRSURBUUFCb3lRd0lqQUxCZ05WSFE4RUJBTUNCREF3DQpFd1lEVlIwbEJBd3dDZ1lJS3dZQkJRVUhBd0V3RFFZSktvWklodmNOQVFFRkJRQURnZ0VCQUNzNXhLVWRxdjk4DQpKeTFGOE5DTHVSMDlOK0Q0K3lYdXhWM1J4WUFBSUhZYWxxRlRiNmNlaTB0WDY2VFpsUGpoamtQTllmTWJ3alRODQpndnE1N2gyREJlZUpuR1ZIcEo3aG1tVXlsaEY3a00wSUdTVzFERWF1M2RsdDM5MzhRY0hyc0tJd0xhRUsrYW5MDQovcUhYS2hPaHRlcTBsd2JrZHZmNjlKSFZtWDBxZkVFRm9ialErU2J2eGFhdHpiOVh2Skt2SEtFWUgzdTdKMXR6DQoxb3BaT2pjSjdKQVJCcHo0MjI4c01JTEZlQ3JzN3lqZWQ3NFIxSy9zL0V3bUVpcHlvcnllbzZwdzBhWElXOVUvDQpYczl4cThYaHZJb1l3YXhXSjMxM3pOSmd3SmpyOWp3a0NVY3pwZlVxL212dzd5bU1LQ2VxL082bUFZemVCMWFkDQpxWjBYSldCQjNtdz0NCi0tLS0tRU5EIENFUlRJRklDQVRFLS0tLS0=";
    /**
     * Created once at class initialization; the private constructor blocks any other instance.
     */
    public static final JawsConstants INSTANCE = new JawsConstants();

    public static final int FIRSTDELIMITER = 5;
    public static final int SECONDDELIMITER = 10;

    private JawsConstants() {
    }
}
