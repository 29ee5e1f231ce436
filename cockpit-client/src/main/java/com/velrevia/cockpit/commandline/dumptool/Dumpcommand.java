/*
 * Command-line tool that parses options, logs in to a server and has the server prepare a dump of
 * either the whole server or a single project, which it then downloads into a local file. main
 * validates the arguments and exits with a distinct code for each kind of failure. createDump
 * builds the request transmission processor, then runs login, dumpServerOrProject and a disconnect
 * request, in that order. login stores the logged-in user in the userData field, which
 * dumpServerOrProject reads for its permission check, so login must run first. Console output goes
 * through one synchronized helper that flushes after every message.
 */
package com.velrevia.cockpit.commandline.dumptool;

import com.velrevia.lib.codec.EXDecoderException;
import com.velrevia.lib.logging.ILogger;
import com.velrevia.lib.logging.Logger;

import de.welreren.lib.util.PasswordEncoder2;
import de.welreren.lib.util.StacktraceConverter;
import de.welreren.lib.xml.encoding.EOList;
import de.welreren.lib.xml.encoding.EOValue;
import de.welreren.psc.client.PSCApplicationIdentifier;
import de.welreren.psc.client.PSCClientLicenseInfo;
import de.welreren.psc.client.ServerOperationsPermissionChecker;
import de.welreren.psc.client.communication.EXNotLoggedInOrConnectionBroken;
import de.welreren.psc.client.communication.IDataTransferRequestJob;
import de.welreren.psc.client.communication.IRequestJob;
import de.welreren.psc.client.communication.ISnoopRequestJob;
import de.welreren.psc.client.communication.PSCAuthenticator;
import de.welreren.psc.client.communication.ServerConnection;
import de.welreren.psc.client.communication.transmissionprocessor.RequestTransmissionAndUpdateEnquiryProcessor;
import de.welreren.psc.shared.message.EOClientRequest;
import de.welreren.psc.shared.message.EOLoginResponse;
import de.welreren.psc.shared.message.EOPermission;
import de.welreren.psc.shared.message.EOServerResponse;
import de.welreren.psc.shared.message.EOUserAndGroupAndPermissions;
import de.welreren.psc.shared.message.PSCPlainMessageDataFactory;

import java.io.File;
import java.io.IOException;
import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class Dumpcommand {
    
    private static final ILogger logger = Logger.getLogger(Dumpcommand.class);

    
    /**
     * Line separator used to end console messages and to separate the error block from the usage
     * text.
     */
    private static final String LineSep = StacktraceConverter.LineSep;

    /**
     * Suffix checked on the -s value; if it is missing, the tool only prints a warning and still
     * accepts the URL.
     */
    public final static String URL_PATH_SEPARATOR = "/";
    /**
     * Suffix checked on the -f value; if it is missing, the tool only prints a warning and still
     * uses the file name.
     */
    public final static String DOT_ZIP = ".zip";
    
    /**
     * Passed to the processor's constructor and set again right before notification enquiry starts
     * after a successful login.
     */
    private final static int NOTIFICATION_ENQUIRY_INTERVAL = 10000;

    /**
     * Sent with the login request; its client version is also printed in the banner that main
     * shows first.
     */
    private static final PSCApplicationIdentifier APPLICATION_IDENTIFIER = new PSCApplicationIdentifier("COCKPIT","VELREVIA Cockpit", "3.8.0", "13", "3.6.0");
    /**
     * License information sent with every login request.
     */
    private static final PSCClientLicenseInfo LICENSE_INFO = new PSCClientLicenseInfo(true, "COCKPIT-3.6");
    
    /**
     * Set only when login succeeds and null until then; dumpServerOrProject dereferences it
     * without a check.
     */
    private EOUserAndGroupAndPermissions userData;
    
    /**
     * Created in createDump. The snoop, login, dump, download and disconnect requests all go
     * through this one instance.
     */
    private RequestTransmissionAndUpdateEnquiryProcessor transmissionProcessor;
    
    /**
     * Message group of the project dump request. The server dump request uses the literal group
     * and subid given in dumpServerOrProject instead.
     */
    private static final String MSG_GROUP_EXPORT = "frame.Export";

    private static final String MSG_SUBID_DUMP_PROJECTS = "frame.DumpProjects";

    
    /**
     * Checked exception for expected aborts (bad credentials, refused login, missing permission,
     * failed transfer); main turns it into exit code -3, while any other Throwable gives -4.
     */
    private static class ServerDumpAbortedException extends Exception {
        public ServerDumpAbortedException(String message, Throwable cause) {
            super(message, cause);
        }

        public ServerDumpAbortedException(String s) {
            super(s);
        }
    }
    
    /**
     * Exit codes are -1 for invalid arguments, -2 for an existing dump file that may not be
     * overwritten, -3 for a ServerDumpAbortedException and -4 for any other error; on success main
     * returns without calling System.exit.
     */
    public static void main(String[] args) {
        System_out_print("VELREVIA Cockpit "+APPLICATION_IDENTIFIER.getClientVersion()+" Server Dump Tool ($Revision: 1.182 $) \n");
        
        URL serverURL = null;
        String username = null;
        String password = null;
        File dumpfile = null;
        Boolean overwriteExistingDumpfile = null;
        boolean parametersValid = true;
        String optionalProjectUID = null;
        Set<String> projectUIDBlackList = new HashSet<>();
        
        // Collects both error and warning messages; only errors also clear parametersValid.
        StringBuffer sb = new StringBuffer();
        // parse the arguments
        int argn = 0;
        while (argn < args.length && parametersValid) {
            String arg = args[argn];
            if("-u".equals(arg)) {
                if(username != null) {
                    sb.append("-u option must not be specified more than once \n"); 
                    parametersValid = false;
                } else {
                    if(argn + 1 < args.length) {
                        username = args[argn + 1];
                        argn += 2;
                    } else {
                        sb.append("-u option specified but no username\n");
                        parametersValid = false;
                    }
                }
            } else if("-p".equals(arg)) {
                if(password != null) {
                    sb.append("-p option must not be specified more than once \n"); 
                    parametersValid = false;
                } else {
                    if(argn + 1 < args.length) {
                        password = args[argn + 1];
                        argn += 2;
                    } else {
                        sb.append("-p option specified but no password\n");
                        parametersValid = false;
                    }
                }
            } else if("-s".equals(arg)) {
                if(serverURL != null) {
                    sb.append("-s option must not be specified more than once \n"); 
                    parametersValid = false;
                } else {
                    if(argn + 1 < args.length) {
                        try {
                            serverURL = new URL(args[argn + 1]);
                            // The URL is kept even when this warning is added; only a
                            // MalformedURLException makes the arguments invalid.
                            if(!args[argn + 1].endsWith(URL_PATH_SEPARATOR)) {
                                sb.append("Warning: The specified server URL does not end with a '" + URL_PATH_SEPARATOR + "' character. Please try to append a '" + URL_PATH_SEPARATOR + "' character if you experience connection failures.\n");
                            }
                        } catch(MalformedURLException e) {
                            sb.append("The specified server URL is invalid: "+e.getLocalizedMessage()+"\n"); 
                            parametersValid = false;
                        }
                        // Advances even after a malformed URL, but the loop ends anyway because
                        // parametersValid is now false.
                        argn += 2;
                    } else {
                        sb.append("-s option specified but no URL\n");
                        parametersValid = false;
                    }
                }
            } else if("-x".equals(arg)) {
                if(optionalProjectUID != null) {
                    sb.append("-x option must not be specified more than once \n"); 
                    parametersValid = false;
                } else {
                    if(argn + 1 < args.length) {
                        optionalProjectUID = args[argn + 1];
                        argn += 2;
                    } else {
                        sb.append("-x option specified but no projectUID\n");
                        parametersValid = false;
                    }
                }
            } else if("-e".equals(arg)) {
                // -e may be given any number of times; the set drops duplicate UIDs, so "-e a -e
                // a" excludes a once.
                if(argn + 1 < args.length) {
                    String projectUIDToExclude = args[argn + 1];
                    projectUIDBlackList.add(projectUIDToExclude);
                    argn += 2;
                } else {
                    sb.append("-e option specified but no projectUID\n");
                    parametersValid = false;
                }
            } else if("-f".equals(arg)) {
                if(dumpfile != null) {
                    sb.append("-f option must not be specified more than once \n"); 
                    parametersValid = false;
                } else {
                    if(argn + 1 < args.length) {
                        // Only a warning: the file is still created under the given name even
                        // without the .zip extension.
                        if(!args[argn + 1].endsWith(DOT_ZIP)) {
                            sb.append("Warning: A cockpit server dump file actually is a zip archive and should be stored in a File with .zip extension.\n");
                        }
                        
                        dumpfile = new File(args[argn + 1]);
                        argn += 2;
                    } else {
                        sb.append("-f option specified but no dumpfile \n");
                        parametersValid = false;
                    }
                }
            } else if("-o".equals(arg)) {
                if(overwriteExistingDumpfile != null) {
                    sb.append("-o option must not be specified more than once \n"); 
                    parametersValid = false;
                } else {
                    if(argn + 1 < args.length) {
                        String overwite = args[argn + 1];
                        // Accepts y/n in either case; any other value is an error, yet argn still
                        // advances before the loop ends.
                        if("y".equalsIgnoreCase(overwite)) {
                            overwriteExistingDumpfile = Boolean.TRUE;
                        } else if("n".equalsIgnoreCase(overwite)) {
                            overwriteExistingDumpfile = Boolean.FALSE;
                        } else {
                            sb.append("\""+overwite+"\" is not a valid parameter for the -o option. Valid values are: y and n \n");
                            parametersValid = false;
                        }
                        argn += 2;
                    } else {
                        sb.append("-o option specified but no y/n \n");
                        parametersValid = false;
                    }
                }
            } else {
                // argn is not advanced here, so clearing parametersValid is the only thing that
                // ends the loop for an unknown argument.
                sb.append("\""+arg+"\" is not a valid parameter.");
                parametersValid = false;
            }
        }
        
        // The mandatory-parameter checks run only if parsing succeeded, so a parse error is never
        // followed by misleading "missing" messages.
        if(parametersValid) {
            if (serverURL == null) {
                sb.append("Mandatory parameter serverurl is missing. \n");
                parametersValid = false;
            }

            if (dumpfile == null) {
                sb.append("Mandatory parameter dumpfile is missing. \n");
                parametersValid = false;
            }
        }
         
        if(parametersValid) {
            // Credentials must come as a pair. Giving neither is allowed, since login can then
            // succeed when the server already knows the user; "-u admin" without -p is rejected.
            if ((username == null) && (password != null) || (username != null) && (password == null)) {
                sb.append("Either specify username and password or none of them. \n");
                parametersValid = false;
            }
        }

        // Invalid arguments: print the collected messages, two line separators and the usage text,
        // then exit with -1.
        if(!parametersValid) {
            StringBuilder mb = new StringBuilder();
            mb.append(sb);
            mb.append(LineSep);
            mb.append(LineSep);
            mb.append(getUsageInformation());
            System_out_print(mb.toString());
            System.exit(-1);
        } else if(sb.length() > 0) {
            StringBuilder mb = new StringBuilder();
            mb.append(sb);
            mb.append(LineSep);
            System_out_print(mb.toString());
        }
        
        // Without -o, an existing dump file is not overwritten.
        if(overwriteExistingDumpfile == null) {
            overwriteExistingDumpfile = Boolean.FALSE;
        }

        // Checked before any connection is made, so an existing file aborts with -2 without
        // contacting the server; dumpfile cannot be null here after the mandatory checks.
        if(dumpfile != null && dumpfile.exists() && !overwriteExistingDumpfile) {
            System_out_print("Will not overwrite exiting dumpfile. - Aborting."+LineSep);
            System.exit(-2);
        }
            
        
        try {
            System_out_print("Starting Dump Command at: "+new Date(System.currentTimeMillis())+LineSep);                                  

            Dumpcommand dumpcommand = new Dumpcommand();
            dumpcommand.createDump(serverURL, username, password, optionalProjectUID, projectUIDBlackList, dumpfile);

            System_out_print("Execution of Dump Command completed at: "+new Date(System.currentTimeMillis()));                                  
        } catch(ServerDumpAbortedException e) {
            System_out_printThrowable(e);
            System.exit(-3);
        } catch(Throwable e) {
            System_out_printThrowable(e);
            System.exit(-4);
        }
    }
    
    /**
     * Builds the help text that main prints after the argument errors; it lists every option the
     * parser accepts, including the repeatable -e.
     */
    private static String getUsageInformation() {
        StringBuffer usage = new StringBuffer();
        
        String executableCommand = "java -jar cockpit-dump.jar";
        
        usage.append("Usage: "+executableCommand+" -s serverurl -f dumpfile [-o y|n] [-u username -p password] \n");
        usage.append("\n");
        usage.append("    -s serverurl \n");
        usage.append("       The url of the VELREVIA Cockpit Server to be dumped  \n");
        usage.append("       e.g.: http://localhost:8080/CockpitServer/ \n");
        usage.append("\n");
        usage.append("    -f dumpfile \n");
        usage.append("       The name of the file that shall be used to store the serverdump \n");
        usage.append("       e.g.: CockpitServerDump-20080509.zip \n");
        usage.append("\n");
        usage.append("    -o y|n \n");
        usage.append("       overwrite the dumpfile if it already exists \n");
        usage.append("       y: overwrite\n");
        usage.append("       n: do not overwrite, but abort\n");
        usage.append("       defaults to n\n");
        usage.append("\n");
        usage.append("    -u username \n");
        usage.append("       The name of the VELREVIA Cockpit Server User that will be used to log in to\n");
        usage.append("       the VELREVIA Cockpit Server. This User must have sufficient privileges to\n");
        usage.append("       create a server dump, i.e. the User must be the user 'Administrator', a\n");
        usage.append("       member of the group 'Administrators' or 'Administrate System' Permission.\n");
        usage.append("       This parameter must be omitted if the VELREVIA Cockpit Server is configured\n");
        usage.append("       for Single Sign-On.\n");
        usage.append("\n");
        usage.append("    -p password \n");
        usage.append("       The password of the VELREVIA Cockpit Server specified by -u\n");
        usage.append("       This parameter must be omitted if the VELREVIA Cockpit Server is configured\n");
        usage.append("       for Single Sign-On.\n");
        usage.append("\n");
        usage.append("    -x projectUID \n");
        usage.append("       Optional parameter with a projectUID from an VELREVIA Cockpit project.\n");
        usage.append("       if present, a project dump of the project with the specified UID is requested.\n");
        usage.append("       If this parameter is not present, a serverdump is requested (default case).\n");
        usage.append("\n");
        usage.append("    -e projectUID \n");
        usage.append("       Optional parameter with a projectUID from an VELREVIA Cockpit project.\n");
        usage.append("       This parameter can only be used for server dumps (i.e. parameter -x not set).\n");
        usage.append("       The project with the specified UID will be excluded from the server dump.\n");
        usage.append("       The parameter can be used multiple times.\n");
        usage.append("\n");
        return usage.toString();
    }
    
    /**
     * Installs the authenticator as the process-wide default before any request, then logs in,
     * requests and downloads the dump, and finally charges a disconnect. An exception from login
     * or the dump skips the disconnect and propagates to main.
     */
    private void createDump(URL serverURL, String username, String password, String optionalProjectUID, Set<? extends String> projectUIDBlackList, File dumpfile) throws  EXNotLoggedInOrConnectionBroken, IOException, EXDecoderException, ServerDumpAbortedException {        
        Authenticator.setDefault(PSCAuthenticator.getInstance());
        PSCPlainMessageDataFactory messageDataFactory = PSCPlainMessageDataFactory.getDefault();
        // The anonymous consumer handles each notification enquiry response by fetching its server
        // response and printing " *" as a progress mark. Any Throwable is printed and swallowed,
        // so a failing enquiry does not abort the dump.
        transmissionProcessor = new RequestTransmissionAndUpdateEnquiryProcessor("", serverURL, NOTIFICATION_ENQUIRY_INTERVAL, messageDataFactory,
                new RequestTransmissionAndUpdateEnquiryProcessor.INotificationEnquiryResponseConsumer() {

                    @Override
                    public void processNotificationEnquiryResponse(IRequestJob job) {
                        try {
                            job.getServerResponse();
                            System_out_print(" *");
                        } catch (Throwable th) {
                            System_out_printThrowable(th);
                        }
                    }
                });
        
        System_out_print("   " + current_hh_mm_ss() + " - Trying to log in to server \"" + serverURL + "\":");
        
        String authenticatedUsername = login(username, password);
        
        System_out_print(" Login succeeded as user >" + authenticatedUsername + "<." + StacktraceConverter.LineSep);
        
        dumpServerOrProject(optionalProjectUID, dumpfile, projectUIDBlackList);
        
        // Disconnect is charged only after the download has finished, and the job is awaited with
        // an argument of 500.
        IRequestJob disconnectRequestJob = transmissionProcessor.chargeDisconnectRequest();
        disconnectRequestJob.waitUntilRequestIsProcessed(500);
    }
    
    /**
     * Sends a snoop request to learn how the server wants to authenticate, then picks one of three
     * paths: the server already knows the user, an application-server requestor asks for
     * credentials, or the server itself checks username and password. The chosen values then go
     * into one login request.
     */
    private String login(String username, String password) throws EXNotLoggedInOrConnectionBroken, IOException, EXDecoderException, ServerDumpAbortedException {
        ISnoopRequestJob snoopJob = transmissionProcessor.chargeSnoopRequest();
        // The snoop must be processed before its authenticated name or requestor can be inspected
        // below.
        snoopJob.waitUntilRequestIsProcessed(0);
        
                
        //determine which identification type the server wishes and fill accordingly
        String typedUsername;
        String pscPassword = null;
        PasswordAuthentication passwordAuthentication = null;
        PSCAuthenticator.RequestorInfo requestorInfo = null;
        
        // A transmission IOException is stored rather than thrown, because the first two branches
        // can still log in; only the server-checked branch turns it into an abort.
        IOException ioException = null;
        try {
            snoopJob.throwTransmissionExceptions();
        } catch(IOException e) {
            ioException = e;
        }
        // The server reports an already authenticated user, so that name is used together with a
        // placeholder password.
        if (snoopJob.getAuthenticatedUsersName() != null) {
            //no authentication required
            typedUsername = snoopJob.getAuthenticatedUsersName();
            pscPassword = "<dummy>";
        } else if (snoopJob.getAuthenticationRequestor() != null) {
            //Application Server requestor type
            
            if(username == null || password == null) {
                throw new ServerDumpAbortedException("Application Server requested Username/Password authentication but no Username/Password was specified.");
            } else {
                // Here the real credentials travel as a PasswordAuthentication together with the
                // requestor info, while the login's own password field gets only a placeholder.
                PSCAuthenticator.RequestorInfo requestor = snoopJob.getAuthenticationRequestor();
                logger.debug("The following system asked for authentication: " + requestor.toString());
                
                typedUsername = username; 
                pscPassword = "<dummy>";
                
                passwordAuthentication = new PasswordAuthentication(
                        username, 
                        password.toCharArray());
                requestorInfo = requestor;
            }
            
        } else {
            // PSC requestor type
            if (ioException != null) {
                // The stored snoop IOException becomes the cause of the abort, so its stack trace
                // is printed by main.
                throw new ServerDumpAbortedException("Problem while connecting to server.", ioException);
            } else if (username == null || password == null) {
                throw new ServerDumpAbortedException("Cockpit Server requested Username/Password authentication but no Username/Password was specified.");
            } else {
                //password encoding
                String encodedPassword = "";
                // Unless cleartext transmission is configured, the password is encoded with
                // PasswordEncoder2. An empty password and an already encoded one are passed
                // unchanged.
                if (!ServerConnection.transmitPasswordsAsCleartext()) {
                    if (!PasswordEncoder2.isEncoded(password)){            
                        if(password.equals("")) {
                             encodedPassword = password;
                        } else {
                            encodedPassword = PasswordEncoder2.encodePassword(password);
                        }
                    } else {
                        encodedPassword = password;
                    }
                } else {
                    encodedPassword = password;
                }
                typedUsername = username;
                pscPassword = encodedPassword;
            }
        }
        
        // The passwordAuthentication and requestorInfo arguments stay null unless the
        // application-server branch filled them.
        IRequestJob loginRequestJob = transmissionProcessor.chargeLoginRequest(
                APPLICATION_IDENTIFIER,
                LICENSE_INFO,
                passwordAuthentication,
                requestorInfo,
                typedUsername,
                pscPassword);

        loginRequestJob.waitUntilRequestIsProcessed(0);
        
        EOServerResponse res = loginRequestJob.getServerResponse();
        
        // A missing response is an abort, not a NullPointerException at the cast below.
        if(res == null) {
            throw new ServerDumpAbortedException("Server Login failed! Reason: Server did not return a response on the login request.");
        }
        
        // Assumes the login response data is an EOLoginResponse; a different type would raise a
        // ClassCastException, which main reports with exit code -4.
        EOLoginResponse loginRes = (EOLoginResponse)res.getResponseData();
        String loginStatus = loginRes.getLoginStatus();
        
        // Only "loginOk" succeeds. Three known failure statuses get readable messages; any other
        // status is quoted in the abort message.
        if (loginStatus.equals("loginOk")) {
            userData = loginRes.getUser();
            // Notification enquiry starts only after a successful login, so progress marks can
            // appear only from here on.
            transmissionProcessor.setNotificationEnquiryInterval(NOTIFICATION_ENQUIRY_INTERVAL);
            transmissionProcessor.startNotificationEnquiry();
            // In the branch where the server already knew the user, this is the server-reported
            // name; otherwise it is the -u value.
            return typedUsername;
        } else {
            if (loginStatus.equals("invalidUserNameOrPassword")) {
                throw new ServerDumpAbortedException("Server Login failed! Reason: Invalid username/password combination.");
            } else if (loginStatus.equals("noLicenseAvailable")) {
                throw new ServerDumpAbortedException("Server Login failed! Reason: No License available. ");
            } else if (loginStatus.equals("incompatibleClient")) {
                throw new ServerDumpAbortedException("Server Login failed! Reason: Client version not compatible with server. ");
            } else {
                throw new ServerDumpAbortedException("Server Login failed! (cause:" + loginStatus + ")");
            }
        }
    }
    
    /**
     * Checks the permissions of the logged-in user, sends a project or server dump request, reads
     * the transfer ID from the response and downloads that transfer into dumpFile. Requires login
     * to have set userData first.
     */
    private void dumpServerOrProject(String optionalProjectUID, File dumpFile, Set<? extends String> projectUIDBlackList) throws EXNotLoggedInOrConnectionBroken, IOException, EXDecoderException, ServerDumpAbortedException {
        Collection<EOPermission> permissionsOfCurrentUser = userData.getAllPermissions();
        // Administrator or operator permission is enough; without either, nothing is requested
        // from the server.
        boolean userHasPermissions =
                ServerOperationsPermissionChecker.isAdminUser(permissionsOfCurrentUser) ||
                ServerOperationsPermissionChecker.isOperator(permissionsOfCurrentUser);
        
        if (!userHasPermissions) {
            throw new ServerDumpAbortedException("User has no permission to dump this server");
        }

        System_out_print("   " + current_hh_mm_ss() + " - Requesting Dump:");
        
        
        EOClientRequest req;
        // With -x, a project dump is requested for exactly that one UID, and any -e exclusions are
        // not used.
        if(optionalProjectUID != null) {
            EOList<EOValue> projects = new EOList<EOValue>();
            projects.add(new EOValue(optionalProjectUID));
            req = new EOClientRequest(
                    Dumpcommand.MSG_GROUP_EXPORT,
                    Dumpcommand.MSG_SUBID_DUMP_PROJECTS,
                    projects);
        } else {
            EOList<EOValue> blacklist;
            
            // An empty exclusion set is sent as null rather than as an empty list.
            if(!projectUIDBlackList.isEmpty()) {
                blacklist = new EOList<>();
                for(String uid : projectUIDBlackList) {
                    blacklist.add(new EOValue(uid));
                }
            } else {
                blacklist = null;
            }
            req = new EOClientRequest("Dump", "DumpServer", blacklist);
        }
        
        IRequestJob dumpServerRequestJob = transmissionProcessor.chargeRequest(req);

        // The dump response must be available before the transfer ID can be read from it, which is
        // why the "available" message is printed only after this call.
        EOServerResponse serverResponse = dumpServerRequestJob.getServerResponse();
        System_out_print(" Dump now available for Download." + LineSep);
        // The response data is expected to be an EOValue whose value is the transfer ID used to
        // download the dump.
        String transferID = ((EOValue) serverResponse.getResponseData()).getValue();
        
        System_out_print("   " + current_hh_mm_ss() + " - Downloading dump to file \"" + dumpFile.getAbsolutePath() + "\":");
        // The two singleton lists pair the one transfer ID with the one target file, position by
        // position.
        IDataTransferRequestJob fileDownloadRequestJob = transmissionProcessor.chargeFileDownloadRequest(Collections.singletonList(transferID), Collections.singletonList(dumpFile));
        fileDownloadRequestJob.waitUntilRequestIsProcessed(0);
        
        // Any state other than success aborts, with the job's error cause attached so main prints
        // its stack trace.
        if (fileDownloadRequestJob.getTransferResult() == IDataTransferRequestJob.TransferState.TRANSFER_COMPLETED_SUCCESSFULLY) {
            System_out_print(" Completely transferred Dump" + LineSep);
        } else {
            throw new ServerDumpAbortedException("Problem while downloading Dump File. (Transfer State: " + fileDownloadRequestJob.getTransferResult() + ")", fileDownloadRequestJob.getErrorCause());
        }
    }
    
    /**
     * Cuts the time of day out of Date.toString, whose format holds "HH:mm:ss". For a string
     * containing "09:15:42", two characters before the first colon up to three past the last colon
     * give "09:15:42". If no colon is found, substring throws and the whole date string is
     * returned.
     */
    private static String current_hh_mm_ss() {
        String dateString = new Date(System.currentTimeMillis()).toString();
        try {
            return dateString.substring(dateString.indexOf(':') - 2, dateString.lastIndexOf(':') + 3);
        } catch (Throwable th) {
            return dateString;
        }
    }
    
    /**
     * Starts on a new line with a timestamp, because an error may arrive in the middle of a
     * progress line such as one ending in " *".
     */
    private static void System_out_printThrowable(Throwable th) {
        StringBuilder sb = new StringBuilder();
        sb.append(StacktraceConverter.LineSep);
        sb.append(current_hh_mm_ss());
        sb.append(" ");
        sb.append(StacktraceConverter.stacktraceToString(th));
        sb.append(StacktraceConverter.LineSep);
        System_out_print(sb.toString());
    }
    
    /**
     * Synchronized so that calls from different threads cannot interleave within one message; the
     * flush is needed because many messages, such as the progress marks, end without a newline.
     */
    private static synchronized void System_out_print(String msg) {
        System.out.print(msg);
        System.out.flush();
    }
}
