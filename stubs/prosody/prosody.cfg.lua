-- XMPP server for the chat (Debian prosody): plain c2s on 127.0.0.1:5222 without TLS, in-band
-- registration open, PLAIN / legacy (jabber:iq:auth) login as smack 3.2.1 does it, offline storage,
-- no s2s. The start script copies this file to its run directory with @RUN@ replaced by that
-- directory, so data, pid and log stay there and no system setup is needed (it may run as root).
-- The VirtualHost is BaseApplication.XMPP_IP, a host name the hosts file points at 127.0.0.1.

run_as_root = true
daemonize = false
data_path = "@RUN@/data"
pidfile = "@RUN@/prosody.pid"
log = { info = "@RUN@/prosody.log"; error = "@RUN@/prosody.err" }
plugin_paths = { "/usr/lib/prosody/modules" }

modules_enabled = { "disco"; "roster"; "saslauth"; "legacyauth"; "register"; "offline"; "ping"; "posix" }
modules_disabled = { "s2s"; "tls" }

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
authentication = "internal_plain"
storage = "internal"

VirtualHost "im.consultservice.example"
