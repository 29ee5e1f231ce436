package de.welreren.psc.server.standin;

import de.welreren.lib.util.PasswordEncoder2;
import de.welreren.psc.shared.message.EOGroup;
import de.welreren.psc.shared.message.EOPermission;
import de.welreren.psc.shared.message.EOUser;
import de.welreren.psc.shared.message.EOUserAndGroupAndPermissions;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Cockpit Server, written for tests and tries of the client: the content of its
 * data folder, read once at start. The folder holds the file {@code users} (lines
 * {@code userName:password:group1,group2}), the file {@code permissions} (lines
 * {@code ownerType:ownerID:operation}, owner type {@code user}, {@code group} or {@code role}) and
 * the folder {@code projects} with one sub-folder per project UID. Absent files count as empty.
 * Permission updates change the permissions held here, not the file; archived client
 * configuration uploads go to the folder {@code archive}.
 */
class StandInData {

	/** A user of the users file, with the encoded password. */
	private record User(String name, String encodedPassword, List<String> groups) {
	}

	private final File usersFile;
	private final File archiveFolder;
	private final Map<String, User> users = new LinkedHashMap<>();
	private final List<EOPermission> permissions = new ArrayList<>();
	private int permissionUIDs;
	/** Project folders by project UID. */
	private final Map<String, File> projects = new TreeMap<>();

	StandInData(File dataFolder) throws IOException {
		usersFile = new File(dataFolder, "users");
		archiveFolder = new File(dataFolder, "archive");
		for (String line : readLines(usersFile)) {
			int first = line.indexOf(':');
			int last = line.lastIndexOf(':');
			if (first < 0 || first == last) {
				throw new IOException("Bad line in " + usersFile + ": " + line);
			}
			List<String> groups = new ArrayList<>();
			for (String group : line.substring(last + 1).split(",")) {
				if (!group.isBlank()) {
					groups.add(group.trim());
				}
			}
			String name = line.substring(0, first).trim();
			users.put(name, new User(name, encode(line.substring(first + 1, last)), groups));
		}
		File permissionsFile = new File(dataFolder, "permissions");
		for (String line : readLines(permissionsFile)) {
			String[] parts = line.split(":", 3);
			int ownerType = parts.length < 3 ? -1 : switch (parts[0].trim()) {
				case "user" -> EOPermission.OWNER_TYPE_USER;
				case "group" -> EOPermission.OWNER_TYPE_GROUP;
				case "role" -> EOPermission.OWNER_TYPE_ROLE;
				default -> -1;
			};
			if (ownerType < 0) {
				throw new IOException("Bad line in " + permissionsFile + ": " + line);
			}
			EOPermission permission = new EOPermission();
			permission.setSubSetType("server");
			permission.setSubSetUID("server");
			permission.setOperandType("server");
			permission.setOperandUID(null);
			permission.setOwnerType(ownerType);
			permission.setOwnerID(parts[1].trim());
			permission.setOperation(parts[2].trim());
			addPermissions(List.of(permission));
		}
		File[] projectFolders = new File(dataFolder, "projects").listFiles(File::isDirectory);
		for (File projectFolder : projectFolders == null ? new File[0] : projectFolders) {
			projects.put(projectFolder.getName(), projectFolder);
		}
	}

	/** The lines of a file without blank and comment lines; none if the file is absent. */
	private static List<String> readLines(File file) throws IOException {
		List<String> lines = new ArrayList<>();
		if (file.isFile()) {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (!line.isBlank() && !line.trim().startsWith("#")) {
					lines.add(line.trim());
				}
			}
		}
		return lines;
	}

	private static String encode(String password) {
		return PasswordEncoder2.isEncoded(password) ? password : PasswordEncoder2.encodePassword(password);
	}

	File getUsersFile() {
		return usersFile;
	}

	/** Where the uploads of client configuration info are filed. */
	File getArchiveFolder() {
		return archiveFolder;
	}

	/** Stores the permissions, each with a new permission UID, and answers them. */
	synchronized List<EOPermission> addPermissions(Collection<?> added) {
		List<EOPermission> applied = new ArrayList<>();
		for (Object value : added) {
			if (value instanceof EOPermission permission) {
				permission.setPermissionUID("perm-" + ++permissionUIDs);
				applied.add(permission);
			}
		}
		permissions.addAll(applied);
		return applied;
	}

	/** Removes the permissions of the same permission UIDs and answers those removed. */
	synchronized List<EOPermission> removePermissions(Collection<?> removed) {
		List<EOPermission> applied = new ArrayList<>();
		for (Object value : removed) {
			permissions.stream().filter(stored -> value instanceof EOPermission permission
					&& stored.getPermissionUID().equals(permission.getPermissionUID())).findFirst().ifPresent(applied::add);
		}
		permissions.removeAll(applied);
		return applied;
	}

	boolean isUser(String userName) {
		return userName != null && users.containsKey(userName);
	}

	boolean isPasswordOf(String userName, String password) {
		User user = userName == null ? null : users.get(userName);
		return user != null && password != null && user.encodedPassword().equals(encode(password));
	}

	/** The user with its groups, its own and its groups' permissions, and all role permissions. */
	synchronized EOUserAndGroupAndPermissions getUserData(String userName) {
		User user = users.get(userName);
		EOUser eoUser = new EOUser();
		eoUser.setUserName(user.name());
		List<EOGroup> groups = new ArrayList<>();
		user.groups().forEach(group -> groups.add(new EOGroup(group)));
		List<EOPermission> owned = new ArrayList<>();
		List<EOPermission> rolePermissions = new ArrayList<>();
		for (EOPermission permission : permissions) {
			if (permission.getOwnerType() == EOPermission.OWNER_TYPE_ROLE) {
				rolePermissions.add(permission);
			} else if (permission.isOwnerTypeUser() ? permission.getOwnerID().equals(user.name())
					: user.groups().contains(permission.getOwnerID())) {
				owned.add(permission);
			}
		}
		return new EOUserAndGroupAndPermissions(eoUser, groups, owned, rolePermissions);
	}

	/** Project folders by project UID, sorted by UID. */
	Map<String, File> getProjects() {
		return projects;
	}
}
