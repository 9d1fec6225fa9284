package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.lib.tasks.private_.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.core.lib.tasks.private_.ms.System.DelegateHandler;
import com.belvovio.signature.internal.core.lib.tasks.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.core.lib.tasks.private_.ms.System.Guid2;
import com.belvovio.signature.internal.core.lib.tasks.private_.ms.System.IO.RawStream;

import java.io.IOException;
import java.io.InputStream;

public final class ProjectServerManager {
	private final ProjectServerConnection _client;

	private final ActivityLog _tlog = new ActivityLogBuffer(1);

	/**
	 Initializes instance of the {@link ProjectServerManager} class.
	 
	 @param credentials The credentials of the Project Server.
	*/
	public ProjectServerManager(ProjectServerCredentials credentials) throws IOException {
		if (credentials == null) {
			throw new ArgumentNullException(die.a(new byte[]{}));
		}

		_client = new ProjectServerClient(credentials);

		_client.getWebRequestEvents().addHandler(new DelegateHandler<WebRequestEventArgs>() {
			@Override
			public String getDelegateId() {
				return System.identityHashCode(this) + die.a(new byte[]{});
			}

			@Override
			public void handle(Object sender, WebRequestEventArgs e) {
				onWebRequest(sender, e);
			}
		});
	}

	private void onWebRequest(Object sender, WebRequestEventArgs e) {
		Event<WebRequestEventArgs> handler = executingWebRequest;
		if (handler == null) {
			return;
		}

		handler.invoke(this, e);
	}

	/**
        Creates new project at Project Server according to the specified parameters.
        
        @param project The project to be saved at Project Server.
	*/
	public final void createNewProject(Project project) throws Exception {
		_tlog.write(31, die.a(new byte[]{}));
		createNewProject(project, new ProjectServerSaveOptions());
	}

	/**
        Creates new project at Project Server according to the specified parameters.
        
        @param project The project to be saved at Project Server.
        @param options The options of saving the project.
	*/
	public final void createNewProject(Project project, ProjectServerSaveOptions options) throws Exception {
		_tlog.write(31, die.a(new byte[]{}), options.formatParameters());
		new ProjectSaver(_client, _tlog).save(project, options, true);
	}

	/**
        Gets the project from Project Server that is identified by its guid.
        
        @param id The identifier of the project.
        @return The corresponding project.
	*/
	public final Project getProject(java.util.UUID id) throws Exception {
		return getProjectById(Guid2.fromUuid(id));
	}

	Project getProjectById(Guid2 id) throws Exception {
		_tlog.write(31, die.a(new byte[]{}), id.copy());
		return new ProjectReader(_client, _tlog).readProject(id.copy());
	}

	/**
        Gets the list of projects from the Project Server.
        
        @return The list of projects.
	*/
	public final IGenericEnumerable<ProjectInfo> getProjectList() {
		_tlog.write(31, die.a(new byte[]{}));
		return new ProjectReader(_client, _tlog).readProjectList();
	}

	/**
        Gets the raw data of the project.
        
        @param id The GUID of the specific project.
        @return The stream of the project which is being downloaded.
	*/
	public final InputStream getProjectRawData(java.util.UUID id) {
		return RawStream.toInputStream(getProjectRawStream(Guid2.fromUuid(id)));
	}

	RawStream getProjectRawStream(Guid2 id) {
		_tlog.write(31, die.a(new byte[]{}), id.copy());
		return new ProjectReader(_client, _tlog).readProjectRaw(id.copy());
	}

	/**
        Updates the project on Project Server.
        
        @param project The project to be updated at Project Server.
	*/
	public final void updateProject(Project project) throws Exception {
		_tlog.write(31, die.a(new byte[]{}));
		updateProject(project, new ProjectServerSaveOptions());
	}

	/**
        Updates the project on Project Server.
        
        @param project The project to be updated at Project Server.
        @param options The options of saving the project.
	*/
	public final void updateProject(Project project, ProjectServerSaveOptions options) throws Exception {
		_tlog.write(31, die.a(new byte[]{}), options.formatParameters());
		new ProjectSaver(_client, _tlog).save(project, options, false);
	}

	/**
        Occurs for every executing WebRequest.
	*/
	public final Event<WebRequestEventArgs> getExecutingWebRequest() {
		return executingWebRequest;
	}

	public final void setExecutingWebRequest(Event<WebRequestEventArgs> value) {
		executingWebRequest = value;
	}

	private Event<WebRequestEventArgs> executingWebRequest;
}
